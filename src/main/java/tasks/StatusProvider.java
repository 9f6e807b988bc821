/*
 * Anything able to report a Play services Status on request.
 */
package tasks;

import com.google.android.gms.common.api.Status;

public interface StatusProvider {
    Status getStatus();
}
