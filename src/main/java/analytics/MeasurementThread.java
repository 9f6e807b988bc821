/*
 * Thread that lowers itself to background priority before running its task; worker checks test for
 * this type.
 */
package analytics;

import android.os.Process;

public final class MeasurementThread extends Thread {
    public MeasurementThread(Runnable task, String name) {
        super(task, name);
    }

    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
