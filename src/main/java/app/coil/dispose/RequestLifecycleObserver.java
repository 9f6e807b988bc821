/*
 * Lifecycle observer interface that adds onDestroy, start and complete callbacks to
 * DefaultLifecycleObserver.
 */
package app.coil.dispose;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface RequestLifecycleObserver extends DefaultLifecycleObserver {
    void onDestroy();

    void start();

    void complete();
}
