/*
 * Supplies one of four kinds of value to a caller of the no-argument invoke: the wrapped fragment
 * itself, its argument bundle, a ViewModelStore or a ViewModelProvider.Factory. Which one is
 * chosen by the integer kind fixed at construction. The three helper methods switch on kind again,
 * but each of their cases runs identical code, so only invoke's mapping decides the result. Both
 * fields are final, so a given instance takes the same branch on every call.
 */
package app.fragment.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.compat.CompatUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import app.compat.CompatUtilsKt;

/**
 * Arity 0, passed to Lambda through super(0), matches the Function0 interface it implements.
 */
public final class FragmentLazyProvider extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have explicit cases, and any other value,
     * negative or above 28, falls to the default and returns the view model store.
     */
    public final int kind;
    public final Fragment fragment;

    /**
     * No check is made on i here; an unknown kind is accepted and is only handled by invoke's
     * default case.
     */
    public FragmentLazyProvider(Fragment fragment, int i) {
        super(0);
        this.kind = i;
        this.fragment = fragment;
    }

    /**
     * Each case, and the default, calls getViewModelFactory with the same fragment and the same
     * string, so the result does not depend on kind. invoke reaches this method for kinds 19, 21,
     * 23, 25 and 27.
     */
    public final ViewModelProvider.Factory defaultViewModelFactory() {
        switch (this.kind) {
            case 19:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 21:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 23:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            case 25:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
            default:
                return CompatUtilsKt.getViewModelFactory(this.fragment, "requireActivity().defaultViewModelProviderFactory");
        }
    }

    /**
     * Returns the fragment's arguments, or throws IllegalStateException when getArguments() gives
     * null, with a message joining "Fragment ", the fragment and " has null arguments". invoke
     * calls this for kinds 1, 3, 10, 12 and 14; kind 14 lands in the default case, which behaves
     * the same.
     */
    public final Bundle requireArguments() {
        switch (this.kind) {
            case 1:
                Fragment fragment = this.fragment;
                Bundle arguments = fragment.getArguments();
                if (arguments != null) {
                    return arguments;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", fragment, " has null arguments"));
            case 3:
                Fragment fragment2 = this.fragment;
                Bundle arguments2 = fragment2.getArguments();
                if (arguments2 != null) {
                    return arguments2;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", fragment2, " has null arguments"));
            case 10:
                Fragment fragment3 = this.fragment;
                Bundle arguments3 = fragment3.getArguments();
                if (arguments3 != null) {
                    return arguments3;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", fragment3, " has null arguments"));
            case 12:
                Fragment fragment4 = this.fragment;
                Bundle arguments4 = fragment4.getArguments();
                if (arguments4 != null) {
                    return arguments4;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", fragment4, " has null arguments"));
            default:
                Fragment fragment5 = this.fragment;
                Bundle arguments5 = fragment5.getArguments();
                if (arguments5 != null) {
                    return arguments5;
                }
                throw new IllegalStateException(CompatUtilsKt.concatWithFragment("Fragment ", fragment5, " has null arguments"));
        }
    }

    /**
     * Every case passes the fragment and the same string to getActivityViewModelStore. invoke uses
     * this for kinds 18, 20, 22, 24 and 26, and for any kind without a case.
     */
    public final ViewModelStore viewModelStore() {
        switch (this.kind) {
            case 18:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 20:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 22:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 24:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            case 26:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
            default:
                return CompatUtils.getActivityViewModelStore(this.fragment, "requireActivity().viewModelStore");
        }
    }

    /**
     * Example: kind 7 falls through the grouped cases 4 to 9 and returns the fragment, kind 14
     * returns its arguments, and kind 30 has no case and returns the view model store. The result
     * is typed Object, so the caller must cast it to the type its kind yields.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment;
            case 1:
                return requireArguments();
            case 2:
                return this.fragment;
            case 3:
                return requireArguments();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return this.fragment;
            case 10:
                return requireArguments();
            case 11:
                return this.fragment;
            case 12:
                return requireArguments();
            case 13:
                return this.fragment;
            case 14:
                return requireArguments();
            case 15:
            case 16:
            case 17:
                return this.fragment;
            case 18:
                return viewModelStore();
            case 19:
                return defaultViewModelFactory();
            case 20:
                return viewModelStore();
            case 21:
                return defaultViewModelFactory();
            case 22:
                return viewModelStore();
            case 23:
                return defaultViewModelFactory();
            case 24:
                return viewModelStore();
            case 25:
                return defaultViewModelFactory();
            case 26:
                return viewModelStore();
            case 27:
                return defaultViewModelFactory();
            case 28:
                return this.fragment;
            default:
                return viewModelStore();
        }
    }
}
