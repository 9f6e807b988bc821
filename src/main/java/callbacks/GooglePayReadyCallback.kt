package callbacks

import app.database.show
import app.hilt.base.PaymentOptionClickListener
import com.evnevik.customer.feature.payments.ui.fragment.AddPreferredPaymentFragment

/**
 * Google Pay turned out ready on the preferred payment screen: its button is shown and picks
 * Google Pay.
 */
class GooglePayReadyCallback(
    private val fragment: AddPreferredPaymentFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val button = fragment.binding?.btnGooglePay ?: return
        button.show()
        button.setOnClickListener(PaymentOptionClickListener(fragment, 1))
    }
}
