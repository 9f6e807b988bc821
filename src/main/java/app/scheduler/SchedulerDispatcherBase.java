/*
 * A coroutine dispatcher that owns one TaskScheduler, built from the four constructor values, and
 * sends every block to it. dispatch and dispatchSafely differ only in the flag and the last
 * argument they pass to dispatchWithDefaults: false and 6 for dispatch, true and 2 for
 * dispatchSafely.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.ExecutorDispatcherBase;

public abstract class SchedulerDispatcherBase extends ExecutorDispatcherBase {
    public final TaskScheduler scheduler;

    public SchedulerDispatcherBase(String name, int core, int maxSize, long id) {
        this.scheduler = new TaskScheduler(name, core, maxSize, id);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        TaskScheduler.dispatchWithDefaults(scheduler, block, false, 6);
    }

    @Override
    public final void dispatchSafely(CoroutineContext context, Runnable block) {
        TaskScheduler.dispatchWithDefaults(scheduler, block, true, 2);
    }
}
