package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import dagger.hilt.internal.Preconditions;

import com.evnevik.customer.ui.main.booking.overlay.OverlayDistanceFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base for OverlayDistanceFragment; it wraps the context and resolves the component on its
 * first attach.
 */
public abstract class HiltOverlayDistanceFragment extends BaseFragment implements GeneratedComponentManager {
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
        ensureContextManager();
        // The flag keeps the lookup to a single run even when both onAttach overloads fire.
        if (!this.injected) {
            this.injected = true;
            OverlayDistanceFragment fragment = (OverlayDistanceFragment) this;
            ((OverlayDistanceEntryPoint) generatedComponent()).getClass();
        }
    }

    public final void ensureContextManager() {
        if (this.componentManager == null) {
            // The wrapper is built once and reused on later attaches.
            Context context = super.getContext();
            this.componentManager = new ViewComponentManager.FragmentContextWrapper(context, this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        // Double-checked locking over the volatile field yields a single manager.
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
        ensureContextManager();
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the Hilt-aware context.
        return onGetLayoutInflater.cloneInContext(new ViewComponentManager.FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextManager();
        if (!this.injected) {
            this.injected = true;
            OverlayDistanceFragment fragment = (OverlayDistanceFragment) this;
            ((OverlayDistanceEntryPoint) generatedComponent()).getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models can receive Hilt injection.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
