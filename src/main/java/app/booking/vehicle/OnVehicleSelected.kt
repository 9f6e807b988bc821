package app.booking.vehicle

/**
 * Fired when a vehicle has been selected
 */
data class OnVehicleSelected(val vehicleState: VehicleState) : BookingEvent
