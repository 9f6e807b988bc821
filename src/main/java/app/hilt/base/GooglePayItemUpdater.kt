/*
 * Appends a Google Pay row to the fragment's adapter, marked selected only when the stored payment
 * choice is Google Pay and neither the restricted nor the pending flag is set.
 */
package app.hilt.base

import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment

import app.payment.methods.GooglePayItem

class GooglePayItemUpdater(
    private val fragment: PaymentFragment,
    private val isRestricted: Boolean,
    private val isPaymentPending: Boolean
) : () -> Unit {
    override fun invoke() {
        val isSelected = fragment.viewModel.paymentRepository.getPaymentChoice().isGooglePay
                && !isRestricted && !isPaymentPending
        fragment.adapter.addItem(
            GooglePayItem(isSelected)
        )
    }
}
