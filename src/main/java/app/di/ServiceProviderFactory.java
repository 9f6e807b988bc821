package app.di;

import javax.inject.Provider;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * Every call builds a new RetainedLifecycleImpl; scoping is left to the caller.
 */
public final class ServiceProviderFactory implements Provider {

    @Override
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
