/*
 * Static helpers that ask a LocationManager for the GNSS hardware model name and hardware year,
 * and for whether location is enabled. Each helper is a single direct platform call.
 */
package app.location2;

import android.location.LocationManager;

public abstract class LocationManagerUtils {
    public static String getHardwareModel(LocationManager locationManager) {
        return locationManager.getGnssHardwareModelName();
    }

    public static int getHardwareYear(LocationManager locationManager) {
        return locationManager.getGnssYearOfHardware();
    }

    public static boolean isLocationEnabled(LocationManager locationManager) {
        return locationManager.isLocationEnabled();
    }
}
