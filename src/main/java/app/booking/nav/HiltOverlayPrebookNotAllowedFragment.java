package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.hilt.GeneratedComponentHolder;
import com.evnevik.customer.ui.main.booking.overlay.OverlayPrebookNotAllowedFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.database.AppConfigHolderKt;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Same injection scaffolding, keyed to the prebook-not-allowed overlay.
 */
public abstract class HiltOverlayPrebookNotAllowedFragment extends BaseFragment implements GeneratedComponentHolder {

    public dagger.hilt.android.internal.managers.l_2 componentManager;

    public boolean contextInjected;

    public volatile FragmentComponentManager generatedComponent;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public final void initComponentManager() {
        if (componentManager == null) {
            // Created lazily on first attach or context request and never replaced afterwards.
            componentManager = new dagger.hilt.android.internal.managers.l_2(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // While detached, null is returned unless the flag computed in initComponentManager says
        // otherwise.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object getGeneratedComponent() {
        // Second null check inside the lock stops a racing thread from replacing a component
        // already built.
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
        // Injection runs once per instance regardless of which attach overload fires first.
        if (!injected) {
            injected = true;
            // Injection hook: the fragment declares no injected members.
            BookingEntryPoint entryPoint = (BookingEntryPoint) getGeneratedComponent();
            OverlayPrebookNotAllowedFragment fragment = (OverlayPrebookNotAllowedFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.l_2(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.l_2 contextWrapper = componentManager;
        // Reattachment to a different activity is rejected; the same activity passes, as does the
        // first attach when no wrapper exists yet.
        AppConfigHolderKt.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            BookingEntryPoint entryPoint = (BookingEntryPoint) getGeneratedComponent();
            OverlayPrebookNotAllowedFragment fragment = (OverlayPrebookNotAllowedFragment) this;
            entryPoint.getClass();
        }
    }
}
