package app.tracking

import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.tracking.TrackingViewModel
import result.ErrorResult
import result.SuccessResult

class SubmitActionDataJob(
    private val viewModel: TrackingViewModel,
    private val data: ActionComponentData
) {
    /**
     * Sends payment action details once; the result decides what navigation event is published.
     */
    suspend operator fun invoke() {
        val result = viewModel.paymentRepository.submitActionPaymentDetails(data)
        when (result) {
            is SuccessResult -> {
                viewModel.navigationEvents.value = result.data
            }

            is ErrorResult -> {
                // Publishing null on failure replaces any earlier event, so observers must handle
                // null.
                viewModel.navigationEvents.value = null
            }
        }
    }
}
