package app.booking.vehicle

import com.evnevik.customer.data.model.booking.tenant.Booking

/**
 * State of the booking
 */
data class BookingState(
    // Current booking
    val booking: Booking? = null,

    // Vehicles available for the booking
    val availableVehicles: List<VehicleState>? = null,

    // Currently selected vehicle
    val selectedVehicle: VehicleState? = null
)
