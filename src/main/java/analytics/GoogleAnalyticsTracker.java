/*
 * Creates the process-wide AnalyticsService on first request and returns the tracker that service
 * holds. getInstance uses double-checked locking on the AnalyticsService class and times the
 * construction with the elapsed-realtime clock. When construction takes longer than a configured
 * threshold, it logs a warning. Queued startup runnables in the static pendingRunnables list run
 * once during that first creation, and the list is then dropped. Sessions are created and started
 * while holding the tracker's own lock.
 */
package analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.t1_2;

import com.google.firebase.messaging.s_2;

import base.TrackerBase;

import java.util.ArrayList;

import common.AppContextHolder;
import app.profile.verify.AppHelper;
import app.script.builtins.AnalyticsConfig;
import app.script.builtins.AnalyticsLogger;
import service.AnalyticsService;
import app.script.builtins.LoggerRegistry;

public final class GoogleAnalyticsTracker extends TrackerBase {
    public static ArrayList pendingRunnables = new ArrayList<>();
    public boolean initialized;
    public boolean extraFlag;
    public boolean loggerWarningShown;

    public static GoogleAnalyticsTracker getInstance(Context context) {
        t1_2.v(context);
        // The outer test skips the lock once the service exists. The inner test stops two racing
        // threads from each building a service.
        if (AnalyticsService.instance == null) {
            synchronized (AnalyticsService.class) {
                if (AnalyticsService.instance == null) {
                    long now = SystemClock.elapsedRealtime();
                    AppContextHolder appContext = new AppContextHolder(context);
                    AnalyticsService analytics = AnalyticsService.instance = new AnalyticsService(appContext);
                    // Runs after the static instance is assigned, so a queued runnable that reads
                    // AnalyticsService.instance sees the new service.
                    runPendingRunnables();
                    long elapsed = SystemClock.elapsedRealtime() - now;
                    long threshold = (Long) AnalyticsConfig.slowInitThreshold.x();
                    // Example: with a threshold of 5000 and a construction taking 6200 ms, the
                    // warning is logged with both values. A construction of 5000 ms or less logs
                    // nothing.
                    if (elapsed > threshold) {
                        AnalyticsLogger logger = analytics.logger;
                        AnalyticsService.ensureLogger(logger);
                        logger.logWarning(elapsed,
                                "Slow initialization (ms)", threshold);
                    }
                }
            }
        }
        
        GoogleAnalyticsTracker tracker = AnalyticsService.instance.tracker;
        t1_2.v(tracker);
        t1_2.l("Analytics instance not initialized", tracker.initialized);
        return tracker;
    }

    public static void runPendingRunnables() {
        synchronized (GoogleAnalyticsTracker.class) {
            if (pendingRunnables != null) {
                for (Runnable runnable : (ArrayList<Runnable>) pendingRunnables) {
                    runnable.run();
                }
                // Setting the list to null marks it as drained, so any later call finds null and
                // skips the loop.
                pendingRunnables = null;
            }
        }
    }

    public GoogleAnalyticsTracker(AnalyticsService ga) {
        super(ga);
    }

    public final AddCustomClickListener createSession() {
        synchronized (this) {
            AddCustomClickListener session = new AddCustomClickListener((AnalyticsService) analytics);
            session.start();
            return session;
        }
    }

    public final void setLogger(AppHelper helper) {
        LoggerRegistry.logger = helper;
        // The deprecation notice is printed once per tracker instance. Later calls only replace
        // the logger in LoggerRegistry.
        if (!loggerWarningShown) {
            s_2 logTag = AnalyticsConfig.logTag;
            Log.i((String) logTag.x(),  "GoogleAnalytics.setLogger() is " +
                    "deprecated. To enable debug logging, please run:\nadb " +
                    "shell setprop log.tag." + (String) logTag.x() + " DEBUG");
            loggerWarningShown = true;
        }
    }
}
