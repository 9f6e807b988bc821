package app.cancellation

import result.ErrorResult
import result.SuccessResult
import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel

/**
 * Reports the current booking to the callback, or null when the fetch fails.
 */
suspend fun checkCancellationStatus(
    viewModel: CancelRideViewModel,
    booking: Booking,
    callback: (Booking?) -> kotlin.Unit,
) {
        val repository = viewModel.repository
        val bookingId = booking.bookingId
        val result = repository
            .execute("Error getting cancellation status") { repository.fetchBooking(bookingId) }
        when (result) {
            is SuccessResult -> callback(repository.mapToBooking(result.data as GetBookingSuccess.Success))
            is ErrorResult -> callback(null)
        }
}
