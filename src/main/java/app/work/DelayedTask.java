/*
 * Adapts a Callable to RunnableScheduledFuture so it can wait in a scheduled executor's delay
 * queue while its result is read through a ListenableFutureWrapper. The wrapper is built from a
 * TaskRunnable that gets this task, a Handler and the callable. run() calls the callable and
 * completes the TaskCompleter held in pendingCompleter. get, isDone, cancel and isCancelled
 * forward to the wrapper, and tasks sort by remaining delay.
 */
package app.work;

import android.os.Handler;

import app.receivers.TaskRunnable;

import futures.ListenableFutureWrapper;
import futures.TaskCompleter;

import permissions.PermissionChecker;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedTask implements RunnableScheduledFuture {
    public final ListenableFutureWrapper future;
    /**
     * Absolute trigger time in System.currentTimeMillis() milliseconds.
     */
    public final long deadline;
    public final Callable task;
    /**
     * Starts empty; run() does nothing until a TaskCompleter has been stored here.
     */
    public final AtomicReference pendingCompleter = new AtomicReference(null);

    public DelayedTask(Handler mainHandler, long triggerAtMillis, Callable callable) {
        this.deadline = triggerAtMillis;
        this.task = callable;
        this.future = PermissionChecker.wrap(new TaskRunnable(this, mainHandler, callable, 8));
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public final int compareTo(Object other) {
        Delayed other2 = (Delayed) other;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return Long.compare(getDelay(timeUnit), other2.getDelay(timeUnit));
    }

    @Override
    public final Object get() throws InterruptedException {
        return future.delegate.get();
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        // Goes negative once the deadline has passed; convert truncates, so 1500 ms left reads as
        // 1 in SECONDS.
        return unit.convert(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.future.delegate.isDone();
    }

    @Override
    public final boolean isPeriodic() {
        // One-shot, so an executor will not reschedule it after run().
        return false;
    }

    @Override
    public final void run() {
        // Only the first run claims the completer
        TaskCompleter taskCompleter = (TaskCompleter) this.pendingCompleter.getAndSet(null);
        if (taskCompleter != null) {
            try {
                // Exceptions from the callable go to setException instead of escaping run();
                // Errors are not caught.
                taskCompleter.set(this.task.call());
            } catch (Exception e) {
                taskCompleter.setException(e);
            }
        }
    }

    @Override // java.util.concurrent.Future
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return future.delegate.get(j, timeUnit);
    }
}
