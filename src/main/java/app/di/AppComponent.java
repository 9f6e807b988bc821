package app.di;

import android.app.Service;
import android.content.Context;

import javax.inject.Provider;

import app.api.routing.ServiceGenerator;
import app.api.routing.TenantInfoListener;
import app.api.routing.TenantUrlProvider;
import app.customer.CustomerRepository;
import app.customer.CustomerWebService;
import app.environment.EnvironmentManager;
import app.scope.ApplicationScope;
import auth.AuthSession;
import auth.TokenWebService;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import legal.AuthListener;
import settings.SettingsDataStoreKt;
import storage.AppDatabase;
import talvania.MapsApi;
import talvania.MapsRepository;
import tenant.TenantRepository;
import tenant.TenantWebService;
import tenantcustomer.TenantCustomerRepository;
import tenantcustomer.TenantCustomerWebService;

/**
 * The app-wide component: one instance of each repository and service that lives as long as the
 * application, each created on first use. Activity-retained components are built under it.
 */
public final class AppComponent implements SingletonComponent
        , HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
        , ServiceComponentManager.ServiceComponentBuilderEntryPoint
        , FragmentGetContextFix.FragmentGetContextFixEntryPoint
        , GeneratedComponent {

    public final AppComponent singletonComponent;
    private final CustomerApplication application;
    private final TenantInfoListener tenantInfoListener = new TenantInfoListener();
    private final ServiceGenerator serviceGenerator;

    public final Provider<TenantRepository> tenantRepository;
    public final Provider<CustomerRepository> customerRepository;
    public final Provider<MapsRepository> mapsRepository;
    public final Provider<AuthSession> authSession;
    public final Provider<EnvironmentManager> environmentManager;
    public final Provider<TenantUrlProvider> urlProvider;

    public AppComponent(CustomerApplication application) {
        this.singletonComponent = this;
        this.application = application;
        // The session is handed to the interceptors through a provider: it needs services itself.
        this.serviceGenerator = new ServiceGenerator(() -> AppComponent.this.authSession.get(), tenantInfoListener);
        this.tenantRepository = DoubleCheck.provider(() -> new TenantRepository(
                serviceGenerator.createService("https://accounts.test.example/", TenantWebService.class, false, false)));
        this.customerRepository = DoubleCheck.provider(() -> new CustomerRepository(application,
                AppDatabase.getInstance(application).customerCacheDao(),
                serviceGenerator.createService("https://accounts.test.example/", CustomerWebService.class, true, false)));
        this.mapsRepository = DoubleCheck.provider(() -> new MapsRepository(application,
                serviceGenerator.createService("https://maps.googleapis.com/", MapsApi.class, false, true),
                tenantRepository.get()));
        this.authSession = DoubleCheck.provider(() -> new AuthSession(application, application,
                serviceGenerator.createService("https://accounts.test.example/", TokenWebService.class, false, false),
                tenantRepository.get(), customerRepository.get(),
                new TenantCustomerRepository(serviceGenerator.createService("https://core-api.test.example/",
                        TenantCustomerWebService.class, false, true))));
        this.environmentManager = DoubleCheck.provider(() -> new EnvironmentManager(application, new ApplicationScope(),
                SettingsDataStoreKt.getDataStore(application)));
        this.urlProvider = DoubleCheck.provider(TenantUrlProvider::new);
    }

    public ServiceGenerator provideServiceGenerator() {
        return serviceGenerator;
    }

    public Context provideContext() {
        return application;
    }

    public TenantInfoListener provideTenantInfoListener() {
        return tenantInfoListener;
    }

    /** The application, as the listener that ends the session. */
    public static AuthListener asAppProvider(AppComponent component) {
        return component.application;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilderImpl(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilder() {
            @Override
            public ServiceComponentBuilder service(Service service) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.ServiceComponent build() {
                return new ServiceComponent(singletonComponent);
            }
        };
    }

    /** No module asks to keep the old Fragment.getContext() behaviour: the set is empty. */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }
}
