/*
 * Supplies lazily requested objects for a fragment through one Function0 keyed by variant.
 * Variants 0, 8, 10, 12, 14 and 16, plus any unlisted value, return the activity's default view
 * model factory. Variants 7, 9, 11, 13, 15 and 17 return the activity's view model store. Variants
 * 1 and 6 return the fragment's arguments, and variants 2 to 5 return the fragment itself. Each
 * invoke reads the fragment at that moment, so nothing is cached here.
 */
package app.booking.nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.compat.CompatUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.compat.CompatUtilsKt;

public final class FragmentLazySource extends Lambda implements Function0 {
    // Selects whether the activity's factory or store, the arguments or the fragment itself is returned.
    public final int variant;
    public final Fragment fragment;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 1:
                // Arguments are required in this branch: a fragment created without a Bundle fails
                // fast with IllegalStateException instead of handing null to the caller.
                Bundle arguments = this.fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", this.fragment, " has null arguments"));
            case 2:
            case 3:
            case 4:
            case 5:
                // Four variants share this body and return the same fragment instance unchanged.
                return this.fragment;
            case 6:
                // Same rule as variant 1: a null Bundle throws instead of being returned.
                Bundle arguments2 = this.fragment.getArguments();
                if (arguments2 != null) {
                    return arguments2;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", this.fragment, " has null arguments"));
            case 7:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 8:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 9:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 10:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 11:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 12:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 13:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 14:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 15:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 16:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 17:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            // The default branch also catches negative variants and values above 17. An
            // out-of-range variant therefore yields a factory instead of failing, for example 25
            // returns the factory.
            default:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
        }
    }

    public FragmentLazySource(Fragment fragment, int i) {
        // super(0) declares zero parameters, matching Function0.
        super(0);
        this.variant = i;
        this.fragment = fragment;
    }
}
