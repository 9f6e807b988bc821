/*
 * Commits a new pickup time. The server update runs first, and only if it succeeds is the booking
 * copied with the chosen price and pricing details, given the new time, stored locally and emitted
 * to updateResults.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.booking.tenant.price.PricingDetails
import com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel

/**
 * Apply a date/time change, save the updated booking and emit it
 */
suspend fun EditDateTimeViewModel.editDateTimeSaveBooking(
    booking: Booking,
    minutes: String,
    selectedPrice: Price
) {
    val didUpdate = updateDateTime(booking.bookingId, minutes)
    // A failed update emits null so observers can tell failure apart from a saved booking, and the
    // local save is skipped.
    if (!didUpdate) {
        updateResults.emit(null)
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

    updatedBooking.pickupDateTime = minutes
    bookingsRepository.bookingDao.save(updatedBooking)
    updateResults.emit(updatedBooking)
}
