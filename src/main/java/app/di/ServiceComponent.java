package app.di;

import service.ServiceBindings;
import generated.GeneratedComponent;

/**
 * Service-scoped component that keeps only the app-wide component.
 */
public final class ServiceComponent implements ServiceBindings,
        GeneratedComponent {

    public final AppComponent singletonComponent;

    public ServiceComponent(AppComponent appComponent) {
        this.singletonComponent = appComponent;
    }
}
