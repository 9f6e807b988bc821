package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the retained component of one activity under the app component. The holder of the
 * activity's saved-state handle is accepted but not kept: no retained binding reads it.
 */
public final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {

    private final AppComponent singletonComponent;

    public ActivityRetainedComponentBuilderImpl(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public dagger.hilt.android.components.ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(singletonComponent);
    }
}
