/*
 * Describes the device reporting for a vehicle, deserialized by Gson. Only the debug flag can be
 * read from outside, so the name, platform, app version, battery level and charging state show up
 * only through equals, hashCode and toString.
 */
package com.evnevik.customer.data.model.vehicle

import com.google.gson.annotations.SerializedName

class VehicleMobile {

    @SerializedName("device_name")
    private lateinit var deviceName: String

    @SerializedName("platform")
    private lateinit var platform: String

    @SerializedName("app_version")
    private lateinit var appVersion: String

    @SerializedName("debug")
    var isDebug: Boolean = false
        private set
    @SerializedName("battery")
    private var battery: Int = 0
    @SerializedName("charging")
    private var charging: Boolean = false

    /**
     * The three lateinit strings must all be set: if one was missing from the JSON, this method,
     * hashCode and toString throw UninitializedPropertyAccessException.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleMobile) return false

        if (deviceName != other.deviceName) return false
        if (platform != other.platform) return false
        if (appVersion != other.appVersion) return false
        if (isDebug != other.isDebug) return false
        if (battery != other.battery) return false
        if (charging != other.charging) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceName.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + appVersion.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a false flag still adds a
        // nonzero term.
        result = 31 * result + isDebug.hashCode()
        result = 31 * result + battery
        result = 31 * result + charging.hashCode()
        return result
    }

    override fun toString(): String {
        return "VehicleMobile(deviceName=$deviceName, platform=$platform, appVersion=$appVersion, debug=$isDebug, battery=$battery, charging=$charging)"
    }
}
