/*
 * Groups a vehicle's location, mobile and shift records, which Gson fills from the matching JSON
 * keys. Outside code can only read them, and equality, hashing and text all pass through to the
 * three parts.
 */
package com.evnevik.customer.data.model.vehicle

import com.google.gson.annotations.SerializedName

class VehicleInfo {

    @SerializedName("location")
    lateinit var location: VehicleLocation
        private set
    @SerializedName("mobile")
    lateinit var mobile: VehicleMobile
        private set
    @SerializedName("shift")
    lateinit var shift: VehicleShift
        private set

    /**
     * All three must be set: if a key was missing from the JSON, reading its lateinit field throws
     * UninitializedPropertyAccessException here and in hashCode and toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleInfo) return false

        if (location != other.location) return false
        if (mobile != other.mobile) return false
        if (shift != other.shift) return false

        return true
    }

    override fun hashCode(): Int {
        var result = location.hashCode()
        result = 31 * result + mobile.hashCode()
        result = 31 * result + shift.hashCode()
        return result
    }

    override fun toString(): String {
        return "VehicleInfo(location=$location, mobile=$mobile, shift=$shift)"
    }
}
