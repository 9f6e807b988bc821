/*
 * Callback that receives a Play services Status through onResult.
 */
package tasks;

import com.google.android.gms.common.api.Status;

public interface ResultReceiver {
    void onResult(Status log);
}
