/*
 * Runs submitted runnables one at a time, in submission order, on a single thread from
 * NamedThreadFactory; instance is a static volatile slot for one shared executor.
 */
package app.work;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutor implements Executor {
    public static volatile SingleThreadExecutor instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory());

    @Override
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
