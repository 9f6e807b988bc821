package app.booking.vehicle

import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.price.Price

/**
 * State of a booking UI
 */
data class VehicleState(
    // Vehicle
    val vehicleType: VehicleType? = null,
    val waitingTime: Int? = null,

    // Price
    val price: Price? = null,

    // Friendly formatted prices
    val friendlyPrice: String? = null,
    val friendlyOldPrice: String? = null,

    val isWaitingTimeWarning: Boolean = false
) {
    /**
     * Valid when waiting time and price are present and the waiting time is not -1
     */
    fun hasValidWaitingTime() = waitingTime != null && price != null && waitingTime != -1

    /**
     * Incomplete when the waiting time or the price is missing
     */
    fun isIncomplete() = waitingTime == null || price == null
}
