/*
 * Holds exactly one R0Booking as an immutable data class value.
 */
package rides

import com.evnevik.customer.data.model.booking.region0.R0Booking

data class RidesBookingItem(
    val booking: R0Booking,
)
