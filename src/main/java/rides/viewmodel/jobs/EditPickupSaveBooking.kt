/*
 * Changes a booking's pickup and publishes the result on pickupUpdates. If updatePickup reports
 * failure, it emits null and stops. Otherwise it copies the booking with the selected price and
 * its pricing details, sets the new waypoint, saves the booking and emits it.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel

/**
 * Apply a pickup change, save the updated booking and emit it
 */
suspend fun EditPickupViewModel.editPickupSaveBooking(
    booking: Booking,
    wayPoint: WayPoint,
    selectedPrice: Price
) {
    val didUpdate = updatePickup(booking.bookingId, wayPoint)
    if (!didUpdate) {
        // Null tells listeners the change failed, and nothing is saved.
        pickupUpdates.emit(null)
        return
    }

    val pricingDetails = PricingDetails(
        selectedPrice.pricingModel,
        selectedPrice.upfrontPricingModel,
        selectedPrice.priceRange,
        null
    )

    val updatedBooking = booking.copy(
        price = selectedPrice.price,
        pricingDetails = pricingDetails
    )

    updatedBooking.pickupWaypoint = wayPoint
    // Saving before emitting means listeners get the booking only after the save call has
    // returned.
    bookingsRepository.bookingDao.save(updatedBooking)
    pickupUpdates.emit(updatedBooking)
}
