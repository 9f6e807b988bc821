/*
 * Thread pool with one thread whose behaviour depends on the constructor used, recorded in mode.
 * Mode 0 serves AnalyticsContext and uses an unbounded queue and measurement threads. Its idle
 * worker exits after a minute, and it wraps tasks in FutureTaskWrapper. Mode 1 takes a context,
 * queue and rejection handler from the caller and keeps the standard task type. It logs uncaught
 * exceptions against that context after each task.
 */
package analytics;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import concurrent.FutureTaskWrapper;
import app.database.ExceptionLogger;
import executor.RejectedTaskHandler;

public final class MeasurementExecutor extends ThreadPoolExecutor {
    public final Object owner;
    public final int mode;
    
    /**
     * The work queue, time unit and rejection handler come from the caller; the keep-alive is 0
     * and the thread count is fixed at one.
     */
    public MeasurementExecutor(Context context, TimeUnit unit,
                               LinkedBlockingQueue workQueue, RejectedTaskHandler rejectedTaskHandler) {
        super(1, 1, 0L, unit, workQueue, rejectedTaskHandler);
        this.mode = 1;
        this.owner = context;
    }

    public MeasurementExecutor(AnalyticsContext context) {
        super(1, 1, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue());
        this.mode = 0;
        this.owner = context;
        setThreadFactory(new MeasurementThreadFactory());
        // The single core thread may time out after one idle minute, and the pool starts a fresh
        // worker on the next submission.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object value) {
        switch (mode) {
            case 0: return new FutureTaskWrapper(this, runnable, value);
            default: return super.newTaskFor(runnable, value);
        }
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable throwable) {
        switch (mode) {
            case 1:
                if (throwable != null) {
                    // Only exceptions escaping a task run through execute() arrive here;
                    // FutureTask-wrapped tasks from submit() capture theirs, so throwable is null
                    // for them.
                    ExceptionLogger.logException("Uncaught exception: ", throwable, (Context) owner);
                }
                break;
            default:
                super.afterExecute(runnable, throwable);
                break;
        }
    }
}
