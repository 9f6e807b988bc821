/*
 * Creates FactoryThread instances whose names are built from a fixed prefix and a running counter.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String prefix;
    public int threadCount;

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public synchronized Thread newThread(Runnable runnable) {
        Thread thread;
        thread = new FactoryThread(this, runnable, "glide-" + this.prefix + "-thread-" + this.threadCount);
        this.threadCount++;
        return thread;
    }
}
