/*
 * Loads credit cards through the payment repository's execute wrapper. The returned result is not
 * inspected, so invoke only waits for the call to finish.
 */
package app.payments

import com.evnevik.customer.data.model.result.getCreditCards.GetCreditCardsError
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel

class FetchCreditCardsSuspend(
    private val viewModel: PaymentViewModel
) {

    suspend operator fun invoke() {
        viewModel.paymentRepository.execute(
            GetCreditCardsError.Error("Error getting payment methods"),
        ) {
            viewModel.paymentRepository.getCreditCards()
        }
    }
}
