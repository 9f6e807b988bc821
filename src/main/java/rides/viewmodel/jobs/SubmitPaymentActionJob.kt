package rides.viewmodel.jobs

import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import kotlinx.coroutines.CoroutineScope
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

/**
 * The coroutine body that sends the payment action's result through [submitPaymentAction]; the
 * continuation argument is the unused slot of the launch call sites.
 */
class SubmitPaymentActionJob(
  private val model: RideDetailsViewModel,
  private val actionData: ActionComponentData,
  @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    model.submitPaymentAction(actionData)
  }
}
