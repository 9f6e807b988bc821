package app.booking.vehicle

import com.evnevik.customer.ui.main.booking.BookingViewModel

/**
 * Emits an [OnVehicleSelected] event for the given vehicle
 */
suspend fun BookingViewModel.selectVehicleEffect(vehicleState: VehicleState) {
    // Suspends until the event is accepted by the events flow.
    events.emit(OnVehicleSelected(vehicleState))
}
