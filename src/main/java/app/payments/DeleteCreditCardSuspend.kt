/*
 * Deletes a stored credit card through the payment repository and reports the outcome on the view
 * model's methodsState. Both branches post a CreditCardInfo with the same card and list position,
 * so observers can locate the row either way, and only the final flag differs.
 */
package app.payments

import com.evnevik.customer.data.model.payment.CreditCardInfo
import com.evnevik.customer.data.model.result.deletePaymentMethod.DeletePaymentMethodError
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import result.ErrorResult
import result.SuccessResult

class DeleteCreditCardSuspend(
    private val viewModel: PaymentViewModel,
    private val card: CreditCard,
    private val position: Int
) {

    suspend operator fun invoke() {
        val result =
            viewModel.paymentRepository.execute(
                DeletePaymentMethodError.Error(),
            ) {
                viewModel.paymentRepository.deletePaymentMethod(card)
            }
        when (result) {
            is SuccessResult -> {
                // The true flag marks success; for example, a card at position 2 yields
                // CreditCardInfo(card, 2, true).
                viewModel.methodsState.postValue(
                    CreditCardInfo(
                        card,
                        position,
                        true
                    )
                )
            }
            is ErrorResult -> {
                // On failure the flag is false, with the same card and position.
                viewModel.methodsState.postValue(
                    CreditCardInfo(
                        card,
                        position,
                        false
                    )
                )
            }
        }
    }
}
