/*
 * Returns a Location's elapsed-realtime timestamp in nanoseconds through a direct platform call.
 */
package app.location2;

import android.location.Location;

public abstract class LocationElapsedRealtime {
    public static long getElapsedRealtimeNanos(Location location) {
        return location.getElapsedRealtimeNanos();
    }
}
