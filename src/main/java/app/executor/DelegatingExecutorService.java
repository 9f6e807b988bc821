/*
 * Wraps one ThreadPoolExecutor and forwards every ExecutorService call to it unchanged, including
 * toString. Shutdown, submission and invocation all act on that single delegate, and results,
 * futures and exceptions come back exactly as the delegate produces them.
 */
package app.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * Volatile, so a write from one thread is seen by reads in any other thread.
     */
    public static volatile int count = 0;
    public static final long TIMEOUT_MILLIS;
    public final ExecutorService delegate;

    static {
        // Ten seconds converted once at class load: 10 seconds gives 10000 milliseconds.
        TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    }

    /**
     * Only a ThreadPoolExecutor is accepted, but it is stored as a plain ExecutorService; a null
     * argument surfaces as NullPointerException on the first forwarded call.
     */
    public DelegatingExecutorService(ThreadPoolExecutor executorService) {
        this.delegate = executorService;
    }

    public boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(j, timeUnit);
    }

    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    /**
     * Raw Collection and List types: the tasks pass through unchecked, and the returned futures
     * are the ones the delegate created.
     */
    public List invokeAll(Collection collection) throws InterruptedException {
        return this.delegate.invokeAll(collection);
    }

    public Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(collection);
    }

    public boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    public boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    public void shutdown() {
        this.delegate.shutdown();
    }

    /**
     * Returns the queued tasks that the delegate reports as never started.
     */
    public List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    public Future submit(Runnable runnable) {
        return this.delegate.submit(runnable);
    }

    public String toString() {
        return this.delegate.toString();
    }

    public List invokeAll(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.invokeAll(collection, j, timeUnit);
    }

    public Object invokeAny(Collection collection, long j, TimeUnit timeUnit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return this.delegate.invokeAny(collection, j, timeUnit);
    }

    public Future submit(Runnable runnable, Object obj) {
        return this.delegate.submit(runnable, obj);
    }

    public Future submit(Callable callable) {
        return this.delegate.submit(callable);
    }
}
