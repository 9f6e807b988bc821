package app.booking.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.hilt.GeneratedComponentHolder;
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionNotificationsFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.database.AppConfigHolderKt;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Same injection scaffolding as the other overlay fragments, keyed to the notifications overlay.
 */
public abstract class HiltOverlayPermissionNotificationsFragment extends BaseFragment implements GeneratedComponentHolder {

    public dagger.hilt.android.internal.managers.l_2 componentManager;

    public boolean contextInjected;

    public volatile FragmentComponentManager generatedComponent;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public final void initComponentManager() {
        if (componentManager == null) {
            // Built once; later calls reuse this wrapper so the context identity stays stable.
            componentManager = new dagger.hilt.android.internal.managers.l_2(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while detached unless the flag set in initComponentManager allows building
        // the wrapper anyway.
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
        // Volatile read plus lock means one component manager per fragment, even if two threads
        // race on first use.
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
        // Guards against injecting twice when both onAttach(Context) and onAttach(Activity) are
        // delivered.
        if (!injected) {
            injected = true;
            // Injection hook: the fragment declares no injected members.
            SpotTypeEntryPoint entryPoint = (SpotTypeEntryPoint) getGeneratedComponent();
            OverlayPermissionNotificationsFragment fragment = (OverlayPermissionNotificationsFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflater is cloned so views inflated here see the fragment-scoped context wrapper.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.l_2(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        dagger.hilt.android.internal.managers.l_2 contextWrapper = componentManager;
        // Fails when an existing wrapper points at a different activity, which happens only if the
        // fragment instance outlived its first host.
        AppConfigHolderKt.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentManager();
        if (!injected) {
            injected = true;
            SpotTypeEntryPoint entryPoint = (SpotTypeEntryPoint) getGeneratedComponent();
            OverlayPermissionNotificationsFragment fragment = (OverlayPermissionNotificationsFragment) this;
            entryPoint.getClass();
        }
    }
}
