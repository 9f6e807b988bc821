/*
 * Static helpers that read and write the bearing, speed and vertical accuracy values of a Location
 * and report whether each one is present. The getters, setters and has-checks call the matching
 * Location methods directly. The three clear methods instead edit a byte mask field, reached
 * through reflection, using the mask for that accuracy. Any reflection failure they meet is turned
 * into an unchecked linkage error.
 */
package app.location2;

import android.location.Location;

import support.StringResources;

public abstract class LocationAccuracyAccessor {
    public static float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    public static float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    // Clears the bearing accuracy bit in the location's field mask via reflection.
    public static void clearBearingAccuracyFlag(Location location) {
        try {
            // Reads the current mask byte, ANDs it with the complement of the bearing mask and
            // writes the result back, so only the bits set in that mask are dropped. For example,
            // a stored 0b0110 with mask 0b0100 becomes 0b0010.
            StringResources.fieldsMaskField().setByte(location, ((byte)(StringResources.fieldsMaskField().getByte(location) & ~StringResources.bearingAccuracyMask())));
        }
        catch(NoSuchFieldException e) {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(e);
            throw error;
        }
        catch(IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }

    // Clears the speed accuracy bit in the location's field mask via reflection.
    public static void clearSpeedAccuracyFlag(Location location) {
        try {
            // Same read, mask and write steps as the bearing case, using the speed mask instead.
            StringResources.fieldsMaskField().setByte(location, ((byte)(StringResources.fieldsMaskField().getByte(location) & ~StringResources.speedAccuracyMask())));
        }
        catch(NoSuchFieldException e) {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(e);
            throw error;
        }
        catch(IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }

    // Clears the vertical accuracy bit in the location's field mask via reflection.
    public static void clearVerticalAccuracyFlag(Location location) {
        try {
            StringResources.fieldsMaskField().setByte(location, ((byte)(StringResources.fieldsMaskField().getByte(location) & ~StringResources.verticalAccuracyMask())));
        }
        catch(NoSuchFieldException | IllegalAccessException e) {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(e);
            throw error;
        }
    }

    public static void setBearingAccuracy(Location location, float accuracy) {
        location.setBearingAccuracyDegrees(accuracy);
    }

    public static void setSpeedAccuracy(Location location, float accuracy) {
        location.setSpeedAccuracyMetersPerSecond(accuracy);
    }

    public static void setVerticalAccuracy(Location location, float accuracy) {
        location.setVerticalAccuracyMeters(accuracy);
    }
}
