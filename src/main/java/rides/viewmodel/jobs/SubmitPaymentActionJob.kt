package rides.viewmodel.jobs

import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import result.ErrorResult
import result.SuccessResult

/**
 * Emits the result data on success and null on any error.
 */
internal suspend fun RideDetailsViewModel.submitPaymentAction(actionData: ActionComponentData) {
  paymentRepository.submitActionPaymentDetails(actionData).let { result ->
    when (result) {
      is SuccessResult -> payEvent.postValue(result.data)
      is ErrorResult -> payEvent.postValue(null)
    }
  }
}
