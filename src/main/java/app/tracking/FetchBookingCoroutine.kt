/*
 * Loads one booking by id through the bookings repository and writes the mapped booking into the
 * view model's request cache, or null on any non-success result.
 */
package app.tracking

import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.evnevik.customer.tracking.TrackingViewModel
import kotlinx.coroutines.CoroutineScope
import result.SuccessResult

/**
 * Fetches the booking and publishes it, or null when the fetch does not succeed.
 */
class FetchBookingCoroutine(
    private val viewModel: TrackingViewModel,
    private val bookingId: Int
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.bookingsRepository.fetchBooking(bookingId)
        if (result is SuccessResult) {
            // A success must carry GetBookingSuccess.Success; any other data type throws
            // ClassCastException here.
            val getBookingSuccess = result.data as GetBookingSuccess.Success
            viewModel.requestCache.setValue(viewModel.bookingsRepository.mapToBooking(getBookingSuccess))
        } else {
            viewModel.requestCache.setValue(null)
        }
    }
}
