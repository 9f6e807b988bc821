/*
 * Sets loading to true, then fetches one booking's payment through safeApiCall and publishes its
 * payment data, or null on error, into the view model's errorEvents.
 */
package app.tracking

import com.evnevik.customer.data.model.result.getPayment.GetPaymentError
import com.evnevik.customer.data.model.result.getPayment.GetPaymentSuccess
import com.evnevik.customer.tracking.TrackingViewModel
import kotlinx.coroutines.CoroutineScope
import result.ErrorResult
import result.SuccessResult

/**
 * Shows loading, then fetches the booking's payment and publishes it;
 * a failed fetch publishes null.
 */
class FetchPaymentCoroutine(
    private val viewModel: TrackingViewModel,
    private val bookingId: Int
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing in this coroutine emits false afterwards; ClearLoadingCoroutine is what emits
        // false.
        viewModel.loadingState.emit(true)
        val result = viewModel.paymentRepository.safeApiCall(
            GetPaymentError.Error()
        ) {
            viewModel.paymentRepository.getPayment(bookingId)
        }
        // A result that is neither SuccessResult nor ErrorResult leaves errorEvents unchanged.
        if (result is SuccessResult) {
            val getPaymentSuccess = result.data as GetPaymentSuccess.Success
            viewModel.errorEvents.setValue(getPaymentSuccess.paymentData)
        } else if (result is ErrorResult) {
            viewModel.errorEvents.setValue(null)
        }
    }
}
