/*
 * Returns either the activity's default view model provider factory or its view model store
 * through one Function0, chosen by variant. Each call reads the activity at invoke time, and a
 * pair of instances, one for each, can supply the two inputs a ViewModelProvider takes.
 */
package app.ui.handlers;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelSource extends Lambda implements Function0 {
    // Even variants return the activity's view model factory, odd variants its view model store.
    public final int variant;

    /**
     * Held for the life of this function object, so every invoke reads the same activity.
     */
    public final ComponentActivity activity;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                // ComponentActivity throws IllegalStateException if its view model store is
                // requested before the activity is attached to its Application.
                return this.activity.getViewModelStore();
            case 2:
                return this.activity.getDefaultViewModelProviderFactory();
            case 3:
                return this.activity.getViewModelStore();
            case 4:
                return this.activity.getDefaultViewModelProviderFactory();
            case 5:
                return this.activity.getViewModelStore();
            case 6:
                return this.activity.getDefaultViewModelProviderFactory();
            case 7:
                return this.activity.getViewModelStore();
            case 8:
                return this.activity.getDefaultViewModelProviderFactory();
            case 9:
                return this.activity.getViewModelStore();
            case 10:
                return this.activity.getDefaultViewModelProviderFactory();
            case 11:
                return this.activity.getViewModelStore();
            case 12:
                return this.activity.getDefaultViewModelProviderFactory();
            case 13:
                return this.activity.getViewModelStore();
            case 14:
                return this.activity.getDefaultViewModelProviderFactory();
            case 15:
                return this.activity.getViewModelStore();
            case 16:
                return this.activity.getDefaultViewModelProviderFactory();
            case 17:
                return this.activity.getViewModelStore();
            case 18:
                return this.activity.getDefaultViewModelProviderFactory();
            case 19:
                return this.activity.getViewModelStore();
            case 20:
                return this.activity.getDefaultViewModelProviderFactory();
            case 21:
                return this.activity.getViewModelStore();
            case 22:
                return this.activity.getDefaultViewModelProviderFactory();
            case 23:
                return this.activity.getViewModelStore();
            case 24:
                return this.activity.getDefaultViewModelProviderFactory();
            // default returns the store, so any variant above 24 or below 0 gets the store even
            // when it is even; for example 26 returns the store, not the factory.
            default:
                return this.activity.getViewModelStore();
        }
    }

    public ActivityViewModelSource(ComponentActivity componentActivity, int i) {
        // super(0) declares zero parameters, matching Function0.
        super(0);
        this.variant = i;
        this.activity = componentActivity;
    }
}
