/*
 * Provides one lifecycle that reports RESUMED on every query, paired with the owner object that
 * its callbacks pass along. Method a rejects any observer that is not a DefaultLifecycleObserver.
 * It then calls d, onStart and onResume on that observer straight away with the shared owner, and
 * keeps no reference to it. Method c has an empty body, so there is never anything to remove.
 */
package app.coil.dispose;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

// A lifecycle that is always resumed; added observers are driven straight to the resumed state.
public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE;
    public static final GlobalLifecycleOwner observer;

    static {
        // Both singletons are created together in this static block, and the owner's getLifecycle
        // returns INSTANCE, so each object refers to the other.
        INSTANCE = new GlobalLifecycle();
        observer = new GlobalLifecycleOwner();
    }

    @Override  // androidx.lifecycle.Lifecycle
    public final void a(LifecycleObserver observer) {
        // Only DefaultLifecycleObserver has the callback methods called below, so any other
        // observer type fails at once with its own name in the message.
        if(!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException(observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        }
        DefaultLifecycleObserver defaultObserver = (DefaultLifecycleObserver)observer;
        GlobalLifecycleOwner owner = GlobalLifecycle.observer;
        defaultObserver.d(owner);
        defaultObserver.onStart(owner);
        defaultObserver.onResume(owner);
    }

    @Override  // androidx.lifecycle.Lifecycle
    public final Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    @Override  // androidx.lifecycle.Lifecycle
    public final void c(LifecycleObserver observer) {
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
