/*
 * Submits the details from an Adyen action component to the payment repository. It emits
 * AddPaymentSuccess or ShowPaymentError on cardEvents, the same events AddPaymentMethodSuspend
 * produces.
 */
package app.payments

import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess
import com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel
import result.ErrorResult
import result.SuccessResult

class HandleAdyenActionSuspend(
    private val viewModel: CreditCardViewModel,
    private val actionData: ActionComponentData?
) {

    suspend operator fun invoke() {
        // Unlike the other calls here, this one is not wrapped in execute, and actionData is
        // passed on as given, even when it is null.
        when (
            val result =
                viewModel.paymentRepository.submitActionPaymentDetails(actionData)
        ) {
            is SuccessResult -> {
                viewModel.cardEvents.emit(AddPaymentSuccess(result.data as AddPaymentMethodSuccess.Success))
            }
            is ErrorResult -> {
                viewModel.cardEvents.emit(ShowPaymentError)
            }
        }
    }
}
