/*
 * An owner whose getLifecycle always returns the shared GlobalLifecycle.INSTANCE, which that
 * lifecycle passes to its observers.
 */
package app.coil.dispose;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycleOwner implements LifecycleOwner {
    @Override  // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }
}
