/*
 * Holds the application-level Context for analytics work and a MeasurementExecutor that is given a
 * reference back to this object, plus a static check that a caller is running on a
 * MeasurementThread.
 */
package analytics;

import android.content.Context;

import androidx.lifecycle.t1_2;

import app.script.builtins.AnalyticsDispatcher;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsContext {
    public static volatile AnalyticsContext instance;

    public volatile AnalyticsDispatcher tracker;
    public Thread.UncaughtExceptionHandler exceptionHandler;
    public final MeasurementExecutor executor;
    public final Context appContext;

    public AnalyticsContext(Context context) {
        // Stores the application context rather than the Context passed in, so the stored
        // reference is not tied to a single activity or service.
        Context applicationContext = context.getApplicationContext();
        t1_2.v(applicationContext);
        appContext = applicationContext;
        // The executor receives this object while the constructor is still running: appContext is
        // already set, but tracker and exceptionHandler are still null.
        executor = new MeasurementExecutor(this);
        new CopyOnWriteArrayList<>();
        new AddWorkClickListener();
    }

    /**
     * Throws on any thread that is not a MeasurementThread, including the main thread.
     */
    public static void verifyOnWorkerThread() {
        if (!(Thread.currentThread() instanceof MeasurementThread)) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
