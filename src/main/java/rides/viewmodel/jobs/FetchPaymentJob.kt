/*
 * Loads one payment's data for review: loading is switched on, the repository call is wrapped by
 * safeCall with a GetPaymentError fallback, and the outcome goes to reviewEvent.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.result.getPayment.GetPaymentError
import com.evnevik.customer.data.model.result.getPayment.GetPaymentSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import result.ErrorResult
import result.SuccessResult

internal suspend fun RideDetailsViewModel.fetchPayment(paymentUid: Int) {
  loadingState.emit(true)
  paymentRepository.safeCall(
    GetPaymentError.Error()
  ) { paymentRepository.getPayment(paymentUid) }.let { result ->
    when (result) {
      is SuccessResult -> {
        // Only paymentData is posted, and null marks failure.
        reviewEvent.postValue((result.data as GetPaymentSuccess.Success).paymentData)
      }

      is ErrorResult -> reviewEvent.postValue(null)
    }
  }
}
