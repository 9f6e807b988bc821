/*
 * Runs every submitted runnable on a fixed pool of two threads from PoolThreadFactory, so extra
 * tasks queue until a thread is free; instance is a static volatile slot for one shared executor.
 */
package app.work;

import threads.PoolThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PooledExecutor implements Executor {
    public static volatile PooledExecutor instance;
    public final ExecutorService executor = Executors.newFixedThreadPool(2, new PoolThreadFactory(this));

    @Override
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
