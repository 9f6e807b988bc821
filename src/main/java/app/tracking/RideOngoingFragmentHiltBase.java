/*
 * Provides the same injection plumbing for the ongoing-ride tracking fragment. A context wrapper,
 * created once by initComponentManager, is returned from getContext and used to clone the layout
 * inflater, so the fragment and its views resolve dependencies through the fragment's component.
 * That component is built lazily behind a lock, and it is fetched on the first call to either
 * onAttach overload, with a boolean flag that prevents a repeat.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnevik.customer.tracking.TrackingRideOngoingFragment;

import tracking.RideOngoingFragmentComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class RideOngoingFragmentHiltBase extends BaseTrackingFragment implements GeneratedComponentManager<Object> {
    /**
     * Shared by both onAttach overloads; it is flipped before the component is fetched, so
     * injection is attempted at most once per instance.
     */
    public boolean injected = false;
    public ViewComponentManager.FragmentContextWrapper componentManager;
    public boolean hasContext;
    /**
     * Read without the lock on the fast path, so it must be volatile for double-checked locking to
     * be correct.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    public final Object lock = new Object();

    public final void initComponentManager() {
        if (this.componentManager == null) {
            // Created only while componentManager is null, so each fragment instance keeps the
            // first context it was given.
            this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // When the fragment is detached and the get-context fix flag was not reported disabled,
        // this reports no context, matching the plain fragment behaviour.
        if (super.getContext() == null && !this.hasContext) {
            return null;
        } else {
            this.initComponentManager();
            return this.componentManager;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the fragment and its default factory to the framework, which returns a factory
        // that can build injected view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Fast path skips the lock once the manager exists; the inner check handles the race where
        // two threads saw null together.
        if (this.generatedComponentManager == null) {
            Object object = this.lock;
            synchronized (object) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentManager();
        if (!this.injected) {
            this.injected = true;
            // The component cast and null check stand in for member injection.
            RideOngoingFragmentComponent component = (RideOngoingFragmentComponent) this.generatedComponent();
            TrackingRideOngoingFragment frag = (TrackingRideOngoingFragment) this;
            component.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localInflater = super.onGetLayoutInflater(bundle);
        // The wrapper is built around the inflater itself, so views inflated here see this
        // fragment's component rather than only the activity's.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper mcm = this.componentManager;
        // Guards against reattaching a fragment to a different activity, which would leave the old
        // wrapper pointing at the old activity.
        Preconditions.checkArgument(mcm == null || FragmentComponentManager.findActivity(mcm) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentManager();
        // Same one-time injection guard as onAttach(Context), so calling both overloads does not
        // fetch the component twice.
        if (!this.injected) {
            this.injected = true;
            RideOngoingFragmentComponent component = (RideOngoingFragmentComponent) this.generatedComponent();
            TrackingRideOngoingFragment frag = (TrackingRideOngoingFragment) this;
            component.getClass();
        }
    }
}
