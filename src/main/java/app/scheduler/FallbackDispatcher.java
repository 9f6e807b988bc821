/*
 * Coroutine dispatcher singleton that passes every block to the scheduler of
 * DispatcherHolder.dispatcher, using SchedulerConstants.taskContext. dispatch and dispatchSafely
 * differ only in the final boolean they pass.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import app.coroutines.BaseDispatcher;

import app.database.AwaitAll;

public final class FallbackDispatcher extends BaseDispatcher {

    public static final FallbackDispatcher instance = new FallbackDispatcher();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        DispatcherHolder.dispatcher.scheduler.dispatch(block, SchedulerConstants.taskContext, false);
    }

    @Override
    public final void dispatchSafely(CoroutineContext context, Runnable block) {
        DispatcherHolder.dispatcher.scheduler.dispatch(block, SchedulerConstants.taskContext, true);
    }

    /**
     * Dispatcher parallelism is limited either to [maxParallelism] threads
     * or to the specified value whichever is less.
     */
    @Override
    public final BaseDispatcher limitedParallelism(int parallelism) {
        // The argument is validated before it is compared, so an invalid value is rejected rather
        // than silently treated as large.
        AwaitAll.checkParallelism(parallelism);
        // A request at or above maxParallelism adds no narrower limit, so the shared instance is
        // returned; a smaller request gets a limited view from BaseDispatcher.
        return parallelism >= SchedulerConstants.maxParallelism ? this : super.limitedParallelism(parallelism);
    }
}
