package fragmentresults

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.payments.ui.fragment.AddPreferredPaymentFragment

/**
 * A card was added from the preferred payment screen: the card is the customer's payment method
 * now, so the payment flow is over.
 */
class CardAddedResultListener(
    private val fragment: AddPreferredPaymentFragment,
    private val kind: Int,
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        t1_2.D0(fragment.requireContext(), "preferred_payment_card_added", null)
        fragment.requireActivity().finish()
    }
}
