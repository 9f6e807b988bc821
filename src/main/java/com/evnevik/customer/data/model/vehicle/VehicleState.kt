/*
 * Holds one vehicle option's display values, with two differing checks on whether its waiting time
 * and price are usable.
 */
package com.evnevik.customer.data.model.vehicle

import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.price.Price

/**
 * Vehicle type together with its waiting time and price.
 */
data class VehicleState(
    val vehicleType: VehicleType?,
    val waitingTime: Int?,
    val price: Price?,
    val friendlyPrice: String?,
    val friendlyFullPrice: String?,
    val isWaitingTimeWarning: Boolean
) {
    /**
     * A waiting time of -1 still counts as complete here.
     */
    val isIncomplete: Boolean get() = waitingTime == null || price == null

    /**
     * Stricter than the inverse of isIncomplete: waitingTime -1 with a price gives false here
     * while isIncomplete is also false.
     */
    fun hasValidWaitingTime(): Boolean {
        return waitingTime != null && price != null && waitingTime != -1
    }
}
