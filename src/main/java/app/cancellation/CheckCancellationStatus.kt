package app.cancellation

import result.ErrorResult
import result.SuccessResult
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel

/**
 * Reports the booking's cancellation status (the fee a cancellation would cost now) to the
 * callback, or null when the check fails.
 */
suspend fun checkCancellationStatus(
    viewModel: CancelRideViewModel,
    booking: Booking,
    callback: (CancellationStatus?) -> kotlin.Unit,
) {
        val repository = viewModel.repository
        val bookingId = booking.bookingId
        val result = repository
            .execute("Error getting cancellation status") {
                val response = repository.bookingsWebService.getCancellationStatus(bookingId)
                if (response.isSuccessful) SuccessResult(response.body()) else ErrorResult(response.message())
            }
        when (result) {
            is SuccessResult -> callback(result.data as CancellationStatus?)
            is ErrorResult -> callback(null)
        }
}
