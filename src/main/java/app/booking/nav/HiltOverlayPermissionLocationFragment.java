package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.hilt.GeneratedComponentHolder;
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.database.AppConfigHolderKt;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for a Hilt-injected fragment: wraps its context so lookups go through the fragment's
 * component, and builds that component once.
 */
public abstract class HiltOverlayPermissionLocationFragment extends BaseFragment implements GeneratedComponentHolder {

    public dagger.hilt.android.internal.managers.l_2 componentManager;

    public boolean contextInjected;

    public volatile FragmentComponentManager generatedComponent;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public final void initComponentManager() {
        if (componentManager == null) {
            // Created at most once, so every caller of getContext sees the same wrapper for the
            // fragment's lifetime.
            componentManager = new dagger.hilt.android.internal.managers.l_2(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach super.getContext() is null; unless the flag from initComponentManager is
        // set, report null as a plain fragment would rather than building a wrapper with no base
        // context.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models requested from this fragment can be created
        // through the injection graph.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object getGeneratedComponent() {
        // Double-checked locking: the volatile field lets the unlocked read be trusted, and the
        // lock ensures only one FragmentComponentManager is ever built even under concurrent first
        // calls.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        // Both onAttach overloads can run for one attach; the flag keeps the injection step to a
        // single pass.
        if (!injected) {
            injected = true;
            // Injection hook: the fragment declares no injected members.
            BookingTimeEntryPoint entryPoint = (BookingTimeEntryPoint) getGeneratedComponent();
            OverlayPermissionLocationFragment fragment = (OverlayPermissionLocationFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped for this fragment, so views resolving dependencies
        // reach the fragment's component.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.l_2(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.l_2 contextWrapper = componentManager;
        // A retained fragment re-attached to a new activity would keep a wrapper bound to the old
        // one; this check fails instead of silently injecting from a stale activity.
        AppConfigHolderKt.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            BookingTimeEntryPoint entryPoint = (BookingTimeEntryPoint) getGeneratedComponent();
            OverlayPermissionLocationFragment fragment = (OverlayPermissionLocationFragment) this;
            entryPoint.getClass();
        }
    }
}
