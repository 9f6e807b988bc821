/*
 * A pending result created without a looper; whatever failed status it is asked to produce, it
 * returns the status given at construction.
 */
package tasks;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class FailedStatusResult extends BasePendingResult {
    public final Status status;

    public FailedStatusResult(Status status) {
        super((Looper) null);
        this.status = status;
    }

    @Override
    public final Status createFailedResult(Status status) {
        return this.status;
    }
}
