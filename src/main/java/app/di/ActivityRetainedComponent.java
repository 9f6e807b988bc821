/*
 * Activity-retained Hilt component that holds the app component and one lazily created retained
 * lifecycle object. Its activity builder ignores the activity it is given, and each build produces
 * a new ViewModelComponent wired to the app component and this instance, so every activity
 * component built here shares that lifecycle and app component.
 */
package app.di;

import android.app.Activity;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

public final class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent
        , ActivityComponentManager.ActivityComponentBuilderEntryPoint
        , HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    /**
     * Same object as this, kept in a field so the anonymous builder below can pass it on.
     */
    public final ActivityRetainedComponent selfRef;
    public final AppComponent singletonComponent;
    public final Provider viewModelComponentBuilderProvider;

    public ActivityRetainedComponent(AppComponent component) {
        selfRef = this;
        singletonComponent = component;
        // DoubleCheck wraps the factory so one RetainedLifecycleImpl is created on first use and
        // reused after that.
        viewModelComponentBuilderProvider = DoubleCheck.provider(new ServiceProviderFactory());
    }

    /** Builds the activity component of one activity: it lives under this retained component. */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // The activity is not stored, so the components built here do not depend on which
                // activity asked.
                return this;
            }

            @Override
            public dagger.hilt.android.components.ActivityComponent build() {
                return new ViewModelComponent(singletonComponent, selfRef);
            }
        };
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast holds because the wrapped ServiceProviderFactory returns a
        // RetainedLifecycleImpl.
        return (ActivityRetainedLifecycle) viewModelComponentBuilderProvider.get();
    }
}
