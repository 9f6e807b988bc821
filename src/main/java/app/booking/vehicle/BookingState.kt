package app.booking.vehicle

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.price.Price

import compat.LocaleServiceCompat

/**
 * State of the booking
 */
data class BookingState(
    // Current booking
    val booking: Booking? = null,

    // Vehicles available for the booking
    val availableVehicles: LocaleServiceCompat<VehicleType, List<Price>>? = null,

    // Currently selected vehicle
    val selectedVehicle: VehicleState? = null
)
