/*
 * Supplies view model creation extras from the fragment's hosting activity as a zero-argument
 * Kotlin function, so they are fetched only when the function is invoked.
 */
package app.registration.listeners;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentExtrasSupplier extends Lambda implements Function0 {
    public final int variant;
    public final Fragment fragment;

    public FragmentExtrasSupplier(Fragment fragment, int variant) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    // Every variant resolves the hosting activity's default creation extras.
    public final CreationExtras getExtras() {
        int variant = this.variant;
        Fragment fragment = this.fragment;
        switch (variant) {
            case 0:
                // requireActivity throws IllegalStateException when the fragment has no activity,
                // so this works only after attach.
                return fragment.requireActivity().getDefaultViewModelCreationExtras();
            case 1:
                return fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                return fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final Object invoke() {
        // The extras come back as a plain Object, as the Function0 signature requires.
        switch (this.variant) {
            case 0:
                return getExtras();
            case 1:
                return getExtras();
            default:
                return getExtras();
        }
    }
}
