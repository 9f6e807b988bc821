/*
 * Re-quotes a booking with a new waypoint in place of its first one, keeping the booking's time,
 * extras, payment and promo data. It emits the price for the booking's vehicle type to
 * updateResults; a failed call or no match emits nothing.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel
import result.SuccessResult

/**
 * Fetch price after pickup change
 */
suspend fun EditPickupViewModel.editPickupPriceUpdate(booking: Booking, wayPoint: WayPoint) {
    // Works on a new list, so the booking's own waypoints are not replaced; an empty list gets no
    // pickup and is quoted as is.
    val waypoints = booking.waypoints.toMutableList()
    // Mutates the caller's waypoint object itself.
    wayPoint.lastStop = false
    if (waypoints.isNotEmpty()) {
        waypoints.removeAt(0)
        waypoints.add(0, wayPoint)
    }

    when (val pricesResult = pricesRepository.fetchPrices(
        waypoints,
        booking.extras, booking.paymentMethod, booking.pickupDateTime,
        booking.promoCode, booking.voucherId
    )) {
        is SuccessResult -> {
            val prices = (pricesResult.data as GetPricesSuccess.Success).prices
            val selectedPrice = prices.find { it.vehicleTypeCode == booking.vehicleTypeCode }
            if (selectedPrice != null) updateResults.emit(selectedPrice)
        }
        else -> {}
    }
}
