/*
 * Wraps a ComponentActivity in a zero-argument function that returns its default view model
 * creation extras when invoked. Callers can pass the lookup wherever a lazy source is expected,
 * and the extras are read at invoke time rather than at construction.
 */
package app.ui.handlers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityCreationExtrasSource extends Lambda implements Function0 {
    // Every variant returns the activity's default view model creation extras.
    public final int variant;
    /**
     * Held for as long as this function object is kept, so the activity stays reachable through
     * it.
     */
    public final ComponentActivity activity;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Read on each call, so later invocations see the activity's extras as they are at
                // that moment.
                return this.activity.getDefaultViewModelCreationExtras();
            case 1:
                return this.activity.getDefaultViewModelCreationExtras();
            case 2:
                return this.activity.getDefaultViewModelCreationExtras();
            case 3:
                return this.activity.getDefaultViewModelCreationExtras();
            case 4:
                return this.activity.getDefaultViewModelCreationExtras();
            case 5:
                return this.activity.getDefaultViewModelCreationExtras();
            case 6:
                return this.activity.getDefaultViewModelCreationExtras();
            case 7:
                return this.activity.getDefaultViewModelCreationExtras();
            case 8:
                return this.activity.getDefaultViewModelCreationExtras();
            case 9:
                return this.activity.getDefaultViewModelCreationExtras();
            case 10:
                return this.activity.getDefaultViewModelCreationExtras();
            // default sits before case 11 in the source, but a switch matches by label, so variant
            // 11 still takes its own branch, with the same result.
            default:
                return this.activity.getDefaultViewModelCreationExtras();
            case 11:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }

    public ActivityCreationExtrasSource(ComponentActivity componentActivity, int i) {
        // super(0) declares zero parameters, matching Function0.
        super(0);
        this.variant = i;
        this.activity = componentActivity;
    }
}
