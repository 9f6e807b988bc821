package app.di;

import builders.ViewModelComponentBuilder;
import providers.InstanceProvider;
import scoping.DoubleCheck;
import generated.GeneratedComponent;
import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.e_2;

/**
 * Lives across configuration changes of an activity and hands out view-model components.
 */
public final class ActivityRetainedComponent implements ViewModelComponentBuilder
        , a_2
        , e_2, GeneratedComponent {

    public final ActivityRetainedComponent selfRef;
    public final AppComponent singletonComponent;
    public final InstanceProvider viewModelComponentBuilderProvider;

    public ActivityRetainedComponent(AppComponent component) {
        selfRef = this;
        singletonComponent = component;
        // DoubleCheck wraps the factory so one ServiceProviderImpl is created on first use and
        // reused after that.
        viewModelComponentBuilderProvider = DoubleCheck.provider(new ServiceProviderFactory());
    }
}
