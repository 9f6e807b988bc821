/*
 * Abstract broadcast receiver whose subclasses share one nullable static Boolean.
 */
package analytics;

import android.content.BroadcastReceiver;

public abstract class NetworkChangeReceiver extends BroadcastReceiver {
    public static Boolean connected;
}
