/*
 * Carries one vehicle position report read by Gson: coordinates, accuracy, speed, two bearings, an
 * ETA in minutes and a timestamp. Coordinates, accuracy and speed are private and reachable only
 * through getLatLng, equals, hashCode and toString. The other fields are readable, but only
 * deserialization writes them, and keys absent from the JSON leave the zero defaults.
 */
package com.evnevik.customer.data.model.vehicle

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class VehicleLocation{
    @SerializedName("accuracy")
    private var accuracy: Int = 0

    @SerializedName("bearing_calculated")
    var bearingCalculated: Double = 0.0
        private set

    @SerializedName("bearing_device")
    var bearingDevice: Double = 0.0
        private set

    @SerializedName("latitude")
    private var latitude: Double = 0.0

    @SerializedName("longitude")
    private var longitude: Double = 0.0

    @SerializedName("speed")
    private var speed: Int = 0

    @SerializedName("eta_mins")
    var etaMins: Int = 0
        private set

    @SerializedName("timestamp")
    var timestamp: Long = 0
        private set


    override fun toString(): String {
        return "VehicleLocation(accuracy=$accuracy, bearingCalculated=$bearingCalculated, bearingDevice=$bearingDevice, latitude=$latitude, longitude=$longitude, speed=$speed, etaMins=$etaMins, timestamp=$timestamp)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleLocation) return false

        if (accuracy != other.accuracy) return false
        // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0, which matches Double.hashCode below.
        if (bearingCalculated.compareTo(other.bearingCalculated) != 0) return false
        if (bearingDevice.compareTo(other.bearingDevice) != 0) return false
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (speed != other.speed) return false
        if (etaMins != other.etaMins) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Example: accuracy 1 with every other field zero gives 31^7 = 27512614111, which wraps in Int
     * arithmetic to 1742810335.
     */
    override fun hashCode(): Int {
        var result = accuracy
        result = 31 * result + bearingCalculated.hashCode()
        result = 31 * result + bearingDevice.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + speed
        result = 31 * result + etaMins
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * Builds a new LatLng on each call. LatLng clamps latitude to -90..90 and wraps longitude, so
     * a longitude of 190 becomes -170.
     */
    fun getLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
