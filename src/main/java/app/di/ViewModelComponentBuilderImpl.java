package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the component of one view model: the view-model providers of RepositoryModule under the
 * app and activity-retained components. The view-model factory sets the saved-state handle and the
 * registry of closeables that is closed with the view model.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;
    public SavedStateHandle savedStateHandle;
    public Object closeables;

    /** The last argument is the kind of the builder; there is only one. */
    public ViewModelComponentBuilderImpl(AppComponent singletonComponent,
            ActivityRetainedComponent activityRetainedComponent, int kind) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.closeables = viewModelLifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new RepositoryModule(singletonComponent, activityRetainedComponent);
    }
}
