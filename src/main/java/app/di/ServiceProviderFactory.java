package app.di;

import providers.InstanceProvider;
import extras.ServiceProviderImpl;

/**
 * Every call builds a new ServiceProviderImpl; scoping is left to the caller.
 */
public final class ServiceProviderFactory implements InstanceProvider {

    @Override
    public final Object get() {
        return new ServiceProviderImpl();
    }
}
