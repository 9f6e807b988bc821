/*
 * Zero-argument supplier whose variant code picks what invoke returns: the fragment itself, its
 * arguments Bundle, or a ViewModel store or factory fetched through CompatUtils. The switches
 * inside the three helpers behave the same in every branch, so the variant only matters in invoke.
 * Nothing is cached; each invoke reads from the fragment again.
 */
package app.tracking;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.compat.CompatUtils;

import kotlin.jvm.functions.Function0;

import lambda.LambdaBase;

public final class FragmentArgumentsProvider extends LambdaBase implements Function0<Object> {
    public final int variant;
    public final Fragment fragment;

    public FragmentArgumentsProvider(Fragment fragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    /**
     * Returns the fragment's arguments, or throws IllegalStateException when none were set; every
     * branch does the same, whatever the variant.
     */
    public final Bundle getArgumentsBundle() {
        switch (this.variant) {
            case 1:
                Fragment fragment = this.fragment;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                // The message joins the three parts, for example "Fragment " plus the fragment's
                // string form plus " has null arguments".
                throw new IllegalStateException(CompatUtils.concat("Fragment ", fragment, " has null arguments"));
            case 13:
                Fragment fragment2 = this.fragment;
                Bundle arguments2 = fragment2.getArguments();
                if (arguments2 != null) {
                    return arguments2;
                }
                throw new IllegalStateException(CompatUtils.concat("Fragment ", fragment2, " has null arguments"));
            case 14:
                Fragment fragment3 = this.fragment;
                Bundle arguments3 = fragment3.getArguments();
                if (arguments3 != null) {
                    return arguments3;
                }
                throw new IllegalStateException(CompatUtils.concat("Fragment ", fragment3, " has null arguments"));
            default:
                Fragment fragment4 = this.fragment;
                Bundle arguments4 = fragment4.getArguments();
                if (arguments4 != null) {
                    return arguments4;
                }
                throw new IllegalStateException(CompatUtils.concat("Fragment ", fragment4, " has null arguments"));
        }
    }

    /**
     * Every branch passes the same fragment and string to CompatUtils, so the result does not
     * depend on the variant.
     */
    public final ViewModelProvider.Factory getViewModelFactory() {
        switch (this.variant) {
            case 0:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 4:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 7:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 9:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 12:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 17:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 20:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 23:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 25:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            default:
                return CompatUtils.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
        }
    }

    /**
     * As with the factory, every branch makes an identical CompatUtils call.
     */
    public final ViewModelStore getViewModelStore() {
        switch (this.variant) {
            case 3:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 6:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 8:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 11:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 16:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 19:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 22:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 24:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 27:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
            default:
                return CompatUtils.getViewModelStore(this.fragment, "requireActivity().viewModelStore");
        }
    }

    /**
     * Mapping: 2, 5, 10, 15 and 18 return the fragment; 1, 13, 14, 21 and 26 the arguments; 0, 4,
     * 7, 9, 12, 17, 20, 23, 25 and 28 the factory; 3, 6, 8, 11, 16, 19, 22, 24 and 27 the store.
     * For example, variant 21 goes to getArgumentsBundle, which has no case 21 and uses its
     * default branch, with the same result.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return getViewModelFactory();
            case 1:
                return getArgumentsBundle();
            case 2:
                // The fragment is returned as is, not a copy.
                return this.fragment;
            case 3:
                return getViewModelStore();
            case 4:
                return getViewModelFactory();
            case 5:
                return this.fragment;
            case 6:
                return getViewModelStore();
            case 7:
                return getViewModelFactory();
            case 8:
                return getViewModelStore();
            case 9:
                return getViewModelFactory();
            case 10:
                return this.fragment;
            case 11:
                return getViewModelStore();
            case 12:
                return getViewModelFactory();
            case 13:
                return getArgumentsBundle();
            case 14:
                return getArgumentsBundle();
            case 15:
                return this.fragment;
            case 16:
                return getViewModelStore();
            case 17:
                return getViewModelFactory();
            case 18:
                return this.fragment;
            case 19:
                return getViewModelStore();
            case 20:
                return getViewModelFactory();
            case 21:
                return getArgumentsBundle();
            case 22:
                return getViewModelStore();
            case 23:
                return getViewModelFactory();
            case 24:
                return getViewModelStore();
            case 25:
                return getViewModelFactory();
            case 26:
                return getArgumentsBundle();
            case 27:
                return getViewModelStore();
            case 28:
                return getViewModelFactory();
            // Unlisted codes such as 29 or -1 fall through to the store instead of failing.
            default:
                return getViewModelStore();
        }
    }
}
