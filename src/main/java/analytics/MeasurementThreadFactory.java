/*
 * Names each new thread from the measurement- prefix and a counter and returns it as a
 * MeasurementThread.
 */
package analytics;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeasurementThreadFactory implements ThreadFactory {
    public static final AtomicInteger threadCount = new AtomicInteger();

    @Override
    public final Thread newThread(Runnable task) {
        // The static counter is shared by every factory, so numbers keep rising across pools,
        // starting at 1.
        int number = threadCount.incrementAndGet();
        String name = com.google.android.libraries.places.internal.b_2
                .i("measurement-", number);
        return new MeasurementThread(task, name);
    }
}
