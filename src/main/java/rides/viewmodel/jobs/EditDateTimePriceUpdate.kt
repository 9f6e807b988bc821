/*
 * Re-quotes a booking for a new pickup time and emits the price that matches the booking's vehicle
 * type to waitingTimeUpdates; a failed call or a missing match emits nothing.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel
import result.SuccessResult

/**
 * Fetch price after pickup time change
 */
suspend fun EditDateTimeViewModel.editDateTimePriceUpdate(
    booking: Booking,
    minutes: String
) {
    // Without both a pickup and a dropoff waypoint, no quote is requested and nothing is emitted.
    if (booking.pickupWaypoint == null || booking.dropoffWaypoint == null) return

    when (val pricesResult = pricesRepository.fetchPrices(
        booking.waypoints,
        booking.extras, booking.paymentMethod, minutes,
        booking.promoCode, booking.voucherId
    )) {
        is SuccessResult -> {
            val prices = (pricesResult.data as GetPricesSuccess.Success).prices
            val selectedPrice = prices.find { it.vehicleTypeCode == booking.vehicleTypeCode }
            if (selectedPrice != null) waitingTimeUpdates.emit(selectedPrice)
        }
        else -> {}
    }
}
