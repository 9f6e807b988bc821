/*
 * Reports whether a Location came from a mock provider, using the platform check.
 */
package app.location2;

import android.location.Location;

public abstract class LocationMockUtil {
    public static boolean isFromMockProvider(Location location) {
        return location.isFromMockProvider();
    }
}
