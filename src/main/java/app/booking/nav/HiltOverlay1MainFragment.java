/*
 * Hilt-style base for the Overlay1 main fragment, which supplies a component-aware context and
 * injects dependencies once. Each onAttach overload calls ensureContextManager and then
 * injectOnce. injectOnce obtains the fragment component through generatedComponent, which builds
 * it lazily under a lock. It then casts that component to the entry point and FragmentComponent
 * types and builds a LocationProvidersReceiver from the singleton component's context. getContext
 * and onGetLayoutInflater hand out the wrapped context, so views and callers see the component
 * wrapper rather than the raw host context. The cast of this to Overlay1MainFragment means only
 * that subclass can extend this class without a failure on first attach.
 */
package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import dagger.hilt.internal.Preconditions;
import app.di.FragmentComponent;
import app.location.LocationProvidersReceiver;

import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltOverlay1MainFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully built manager
     * published by another thread.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    /**
     * Null until the first attach builds it; after that the same wrapper is reused for the
     * fragment's lifetime.
     */
    public ViewComponentManager.FragmentContextWrapper componentManager = null;
    /**
     * When true, getContext returns the wrapper even after the host context has gone null.
     */
    public boolean disableGetContext = false;
    public final Object componentLock = new Object();
    /**
     * Guards injectOnce so repeated attaches do not rebuild injected fields.
     */
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.componentManager;
        // The check passes on the first attach because no wrapper exists yet. A later attach
        // passes only if it is to the same activity the existing wrapper resolves to.
        Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextManager();
        injectOnce();
    }

    public final void ensureContextManager() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking: the second check inside the lock stops two threads from each
        // creating a manager.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null when detached, unless the flag keeps the old wrapper available.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        ensureContextManager();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater onto the wrapper gives views inflated by this fragment the
        // component-aware context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextManager();
        injectOnce();
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectOnce() {
        if (this.injected) {
            return;
        }
        // The flag is set before the work, so a second onAttach skips injection even if this call
        // later throws.
        this.injected = true;
        Overlay1EntryPoint entryPoint = (Overlay1EntryPoint) generatedComponent();
        Overlay1MainFragment overlay1MainFragment = (Overlay1MainFragment) this;
        FragmentComponent fragmentComponent = (FragmentComponent) entryPoint;
        // getClass() serves only as a null check: it throws NullPointerException if the component
        // is null.
        fragmentComponent.getClass();
        overlay1MainFragment.locationProvidersReceiver = new LocationProvidersReceiver(fragmentComponent.singletonComponent.provideContext());
    }
}
