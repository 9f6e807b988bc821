/*
 * Adds a payment method for the card view model. It wraps the Adyen method in a request and runs
 * the repository call through the repository's execute wrapper, together with an error value. It
 * then turns the result into exactly one event on cardEvents.
 */
package app.payments

import com.evnevik.customer.data.model.payment.AdyenPaymentMethod
import com.evnevik.customer.data.model.request.RequestAddPaymentMethod
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodError
import com.evnevik.customer.data.model.result.addPaymentMethod.AddPaymentMethodSuccess
import com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel
import result.ErrorResult
import result.SuccessResult

class AddPaymentMethodSuspend(
    private val viewModel: CreditCardViewModel,
    private val paymentMethod: AdyenPaymentMethod
) {

    suspend operator fun invoke() {
        val method = RequestAddPaymentMethod(paymentMethod)
        val result =
            viewModel.paymentRepository.execute(
                AddPaymentMethodError.Error("Error adding payment method"),
            ) {
                viewModel.paymentRepository.addPaymentMethod(method)
            }
        when (result) {
            is SuccessResult -> {
                // The cast assumes the success data is AddPaymentMethodSuccess.Success, and any
                // other type throws ClassCastException here.
                viewModel.cardEvents.emit(AddPaymentSuccess(result.data as AddPaymentMethodSuccess.Success))
            }
            is ErrorResult -> {
                viewModel.cardEvents.emit(ShowPaymentError)
            }
        }
    }
}
