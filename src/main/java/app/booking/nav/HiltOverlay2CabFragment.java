package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.booking.ui.AbstractBookingFragment;
import dagger.hilt.internal.Preconditions;

import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base for Overlay2CabFragment; it wraps the context and resolves the component on its first
 * attach.
 */
public abstract class HiltOverlay2CabFragment extends AbstractBookingFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager generatedComponentManager;
    public ViewComponentManager.FragmentContextWrapper componentManager = null;
    public boolean disableGetContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper fragmentContextWrapper = this.componentManager;
        // Reattaching to a different activity would leave a stale wrapper, so that case throws.
        Preconditions.checkState(fragmentContextWrapper == null || FragmentComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentManager();
        // The flag keeps the component lookup to a single run even when both onAttach overloads
        // fire.
        if (!this.injected) {
            this.injected = true;
            Overlay2CabFragment fragment = (Overlay2CabFragment) this;
            ((Overlay2CabEntryPoint) generatedComponent()).getClass();
        }
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            // The wrapper is made only once and reused on later attaches.
            Context context = super.getContext();
            this.componentManager = new ViewComponentManager.FragmentContextWrapper(context, this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking over the volatile field creates one manager even when threads
        // race.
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
        // Returns null while detached unless the helper disabled that behaviour.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        ensureComponentManager();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the Hilt-aware wrapper as their context.
        return onGetLayoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        if (!this.injected) {
            this.injected = true;
            Overlay2CabFragment fragment = (Overlay2CabFragment) this;
            ((Overlay2CabEntryPoint) generatedComponent()).getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models can receive Hilt injection.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
