/*
 * Runs an IndexedRunnable built with code 7 on every global layout pass of a view tree, always on
 * the main thread. If the layout callback already arrives on the main thread, the runnable runs
 * inline; otherwise a Handler bound to the main looper posts it. Each entry point first asks
 * ErrorReporter whether this instance is disabled. Any Throwable is passed to
 * ErrorReporter.handleThrowable, so nothing escapes into the view tree's dispatch.
 */
package app.layout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import errors.ErrorReporter;
import runnables.IndexedRunnable;
import tracking.TrackingPickupArgsParser;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final TrackingPickupArgsParser LOCK = new TrackingPickupArgsParser();
    public static final HashMap sCache = new HashMap();
    /**
     * The Activity is held through a WeakReference, so a listener that stays registered on the
     * view tree does not keep the Activity reachable.
     */
    public final WeakReference activityRef;
    public final Handler handler;
    public final AtomicBoolean posted;

    public ViewLayoutListener(Activity activity) {
        activityRef = new WeakReference(activity);
        // The Handler is bound to the main looper when the listener is built, so a post from any
        // thread runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        posted = new AtomicBoolean(false);
    }

    public final void scheduleCheck() {
        if (ErrorReporter.isDisabled(this)) {
            return;
        }
        try {
            IndexedRunnable runnable = new IndexedRunnable(this, 7);
            // Run directly on the main thread, otherwise hand it over to the main looper
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } catch (Throwable th) {
            ErrorReporter.handleThrowable(this, th);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (ErrorReporter.isDisabled(this)) {
            return;
        }
        try {
            // The check goes through scheduleCheck, so the thread test and the error handling live
            // in one place.
            scheduleCheck();
        } catch (Throwable error) {
            ErrorReporter.handleThrowable(this, error);
        }
    }
}
