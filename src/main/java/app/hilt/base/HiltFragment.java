/*
 * Base bottom sheet dialog fragment that connects itself to Hilt: it lazily builds one
 * FragmentComponentManager, wraps the host context in a Hilt ContextWrapper, and runs a one-time
 * injection. The framework calls onAttach first. It calls the superclass, then ensureContext or
 * ensureContextLegacy to build the wrapper once, then inject, which fetches the component through
 * componentManager(). getContext and onGetLayoutInflater then hand out wrapped contexts instead of
 * the raw host context. The constructor's variant picks the types that inject casts to: 0 for
 * PaymentMethodsSheet, any other value for UnavailableLocationBottomSheet.
 */
package app.hilt.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import booking.UnavailableLocationBottomSheetInjector;

import com.evnevik.customer.ui.main.booking.dialog.UnavailableLocationBottomSheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import android.content.ContextWrapper;
import app.database.AppConfigHolderKt;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Stays null until ensureContext or ensureContextLegacy first runs with it null; neither
     * method replaces it once it is set.
     */
    public ContextWrapper componentManager;
    public final Object componentLock = new Object();
    /**
     * It is volatile so that a thread reading it non-null outside the lock also sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager generatedComponentManager;
    /**
     * Read from FragmentGetContextFix. When true, getContext goes on to return the wrapper even
     * after the base context has become null.
     */
    public boolean disableGetContext;
    /**
     * Set before the casts in inject. Injection therefore runs at most once, even though both
     * onAttach overloads call inject.
     */
    public boolean injected = false;
    /**
     * 0 selects PaymentMethodsSheet injection; any other value selects
     * UnavailableLocationBottomSheet. The other methods behave the same for both values.
     */
    public final int variant;

    public HiltFragment(int i) {
        this.variant = i;
        // injected is already false from its initializer, so the argument only affects variant.
        if (i == 1) {
            return;
        }
        this.injected = false;
    }

    private FragmentComponentManager createComponentManager() {
        // Double-checked locking. The unlocked check skips the lock once the manager exists, and
        // the locked check stops two threads from each building one.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    switch (variant) {
                        case 0:
                            generatedComponentManager = new FragmentComponentManager(this);
                            break;
                        default:
                            generatedComponentManager = new FragmentComponentManager(this);
                            break;
                    }
                }
            }
        }
        return generatedComponentManager;
    }

    public final void ensureContext() {
        if (componentManager == null) {
            // Needs an attached fragment so that super.getContext() is the host context. The flag
            // is read from that same context.
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Does the same work as ensureContext; the non-zero variant calls this one.
     */
    public final void ensureContextLegacy() {
        if (componentManager == null) {
            componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the single lazily built manager. Variant 0 delegates to createComponentManager, and
     * other values repeat the same double-checked creation inline.
     */
    public final FragmentComponentManager componentManager() {
        switch (variant) {
            case 0:
                return createComponentManager();
            default:
                if (generatedComponentManager == null) {
                    synchronized (componentLock) {
                        if (generatedComponentManager == null) {
                            switch (variant) {
                                case 0:
                                    generatedComponentManager = new FragmentComponentManager(this);
                                    break;
                                default:
                                    generatedComponentManager = new FragmentComponentManager(this);
                                    break;
                            }
                        }
                    }
                }
                return generatedComponentManager;
        }
    }

    public final void inject() {
        switch (variant) {
            case 0:
                if (!this.injected) {
                    this.injected = true;
                    // The injector has no members to set; the casts still verify the component and fragment types.
                    PaymentMethodsSheetInjector injector = (PaymentMethodsSheetInjector) generatedComponent();
                    PaymentMethodsSheet paymentMethodsSheet = (PaymentMethodsSheet) this;
                    injector.getClass();
                    return;
                }
                return;
            default:
                if (!this.injected) {
                    this.injected = true;
                    // A non-zero-variant subclass that is not an UnavailableLocationBottomSheet
                    // fails this cast on first attach, and injected is already true by then.
                    UnavailableLocationBottomSheetInjector injector = (UnavailableLocationBottomSheetInjector) generatedComponent();
                    UnavailableLocationBottomSheet unavailableLocationBottomSheet = (UnavailableLocationBottomSheet) this;
                    injector.getClass();
                    return;
                }
                return;
        }
    }

    @Override
    public final Context getContext() {
        switch (this.variant) {
            case 0:
                // Example: before attach, super.getContext() is null and with the flag false this
                // returns null. Once attached, it returns the Hilt wrapper rather than the raw
                // host context.
                if (super.getContext() == null && !this.disableGetContext) {
                    return null;
                }
                ensureContext();
                return this.componentManager;
            default:
                if (super.getContext() == null && !this.disableGetContext) {
                    return null;
                }
                ensureContextLegacy();
                return this.componentManager;
        }
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                // Wraps the fragment's default factory through Hilt's DefaultViewModelFactories,
                // so Hilt can create the view models obtained with this factory.
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                // Goes through componentManager(), so the first call also builds the manager.
                return componentManager().generatedComponent();
            default:
                return componentManager().generatedComponent();
        }
    }

    @Override
    public final void onAttach(Context context) {
        switch (this.variant) {
            case 0:
                // super.onAttach must run first so super.getContext() is set when the wrapper is
                // built. The wrapper must exist before inject asks for the component.
                super.onAttach(context);
                ensureContext();
                inject();
                return;
            default:
                super.onAttach(context);
                ensureContextLegacy();
                inject();
                return;
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (this.variant) {
            case 0:
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                // Clones the inflater around a Hilt wrapper, so views inflated for this fragment
                // see a context tied to it.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            default:
                LayoutInflater inflater2 = super.onGetLayoutInflater(bundle);
                return inflater2.cloneInContext(FragmentComponentManager.createContextWrapper(inflater2, this));
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        switch (this.variant) {
            case 0:
                super.onAttach(activity);
                ContextWrapper viewComponentManager = this.componentManager;
                boolean sameActivity = true;
                // A wrapper left from an earlier attach must belong to this same activity;
                // attaching to a different one passes false to checkState. On first attach the
                // wrapper is null and true is passed.
                if (viewComponentManager != null && FragmentComponentManager.findActivity(viewComponentManager) != activity) {
                    sameActivity = false;
                }
                AppConfigHolderKt.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureContext();
                inject();
                return;
            default:
                super.onAttach(activity);
                ContextWrapper viewComponentManager2 = this.componentManager;
                boolean sameActivity2 = true;
                if (viewComponentManager2 != null && FragmentComponentManager.findActivity(viewComponentManager2) != activity) {
                    sameActivity2 = false;
                }
                AppConfigHolderKt.checkState(sameActivity2, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                ensureContextLegacy();
                inject();
                return;
        }
    }
}
