/*
 * Sends the booking details for one booking id to the payment repository and ignores whatever the
 * call returns.
 */
package app.tracking

import com.evnevik.customer.tracking.TrackingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Submits the booking details to the payment repository.
 */
class RequestCoroutine(
    private val viewModel: TrackingViewModel,
    private val bookingId: Int
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.paymentRepository.submitBookingDetails(bookingId)
    }
}
