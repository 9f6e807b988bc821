/*
 * Sets the customer repository on a push messaging service from its dependency graph when the
 * service is created. onCreate runs inject() before the superclass's onCreate. inject() reaches
 * the graph through componentManager(), which builds one ServiceComponentManager on first use and
 * returns that same manager afterwards.
 */
package firebase;

import com.evnevik.customer.ui.firebase.CustomerMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.di.ServiceComponent;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Injection base of the push messaging service: its service component is built on first use, and
 * the customer repository is handed in once, before the service starts.
 */
public abstract class HiltMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {

    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            // The volatile read, followed by a second null check under the lock, lets concurrent
            // first calls build just one manager.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag makes later inject() calls do nothing, so the repository is fetched once per
        // instance.
        if (!injected) {
            injected = true;
            ((CustomerMessagingService) this).customerRepository =
                    ((ServiceComponent) generatedComponent()).singletonComponent.customerRepository.get();
        }
    }
}
