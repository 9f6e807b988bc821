/*
 * Bridges a finished ConfigFetchTask to a LocaleManager. onComplete stores the task and calls
 * deliver, which forwards it only when a target is also set. A static SparseArray keyed by
 * requestId and a main-looper handler are shared across instances, and run only removes this
 * request's entry.
 */
package app.parcel;

import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.n0_2;

import java.util.concurrent.atomic.AtomicInteger;

import completion.ConfigFetchTask;
import completion.OnCompleteListener;

public final class ResultDeliverer implements OnCompleteListener, Runnable {
    public static final n0_2 mainHandler = new n0_2(Looper.getMainLooper(), 5);

    public static final SparseArray listeners = new SparseArray(2);

    public static final AtomicInteger nextId = new AtomicInteger();

    public int requestId;

    public ConfigFetchTask result;

    public LocaleManager target;

    /**
     * Hands the completed task to the target once both are set.
     */
    public final void deliver() {
        ConfigFetchTask result;
        if ((result = this.result) != null) {
            if (this.target != null) {
                // The entry is removed from the shared registry and any pending posted run of this
                // object is cancelled before the target receives the task.
                listeners.delete(requestId);
                mainHandler.removeCallbacks(this);
                LocaleManager target;
                if ((target = this.target) != null) {
                    result = this.result;
                    int state = LocaleManager.state;
                    target.onResult(result);
                    return;
                }

                return;
            }
        }
    }

    @Override
    public final void onComplete(ConfigFetchTask completed) {
        // If target is still null, the task stays stored and deliver returns with no effect until
        // it is called again.
        this.result = completed;
        deliver();
    }

    @Override
    public final void run() {
        listeners.delete(requestId);
    }
}
