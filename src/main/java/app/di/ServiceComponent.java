/*
 * Hilt component for a service; it stores only the app-wide component passed to its constructor
 * and adds nothing of its own.
 */
package app.di;

import service.ServiceBindings;
import dagger.hilt.internal.GeneratedComponent;

public final class ServiceComponent implements ServiceBindings, dagger.hilt.android.components.ServiceComponent,
        GeneratedComponent {

    public final AppComponent singletonComponent;

    public ServiceComponent(AppComponent appComponent) {
        this.singletonComponent = appComponent;
    }
}
