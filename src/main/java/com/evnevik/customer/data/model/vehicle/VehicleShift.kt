/*
 * Describes a vehicle's current shift as read by Gson: the id, driver and vehicle feature id
 * lists, the vehicle_type code, status, current booking and dispatched booking ids. The lists stay
 * null when their keys are absent. The two lateinit strings must be present, or equals, hashCode
 * and toString throw.
 */
package com.evnevik.customer.data.model.vehicle

import com.google.gson.annotations.SerializedName

class VehicleShift{

    @SerializedName("shift_id")
    var shiftId: Int = 0
        private set

    @SerializedName("features_driver")
    var featuresDriver: List<Int>? = null
        private set

    @SerializedName("features_vehicle")
    var featuresVehicle: List<Int>? = null
        private set

    @SerializedName("vehicle_type")
    lateinit var vehicleCode: String
        private set

    @SerializedName("status")
    lateinit var status: String
        private set

    /**
     * Private with no accessor, so it only affects equality, hashing and text.
     */
    @SerializedName("current_booking")
    private var currentBooking: Int = 0

    @SerializedName("bookings")
    var bookingsDispatched: List<Int>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleShift) return false

        if (shiftId != other.shiftId) return false
        // Lists compare element by element in order, so [1, 2] and [2, 1] differ, and a null list
        // never equals an empty one.
        if (featuresDriver != other.featuresDriver) return false
        if (featuresVehicle != other.featuresVehicle) return false
        if (vehicleCode != other.vehicleCode) return false
        if (status != other.status) return false
        if (currentBooking != other.currentBooking) return false
        if (bookingsDispatched != other.bookingsDispatched) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shiftId
        // A null list adds 0 while an empty list hashes to 1, which keeps hashing consistent with
        // equals.
        result = 31 * result + (featuresDriver?.hashCode() ?: 0)
        result = 31 * result + (featuresVehicle?.hashCode() ?: 0)
        result = 31 * result + vehicleCode.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + currentBooking
        result = 31 * result + (bookingsDispatched?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VehicleShift(shiftId=$shiftId, featuresDriver=$featuresDriver, featuresVehicle=$featuresVehicle, vehicleCode=$vehicleCode, status=$status, currentBooking=$currentBooking, bookingsDispatched=$bookingsDispatched)"
    }


}
