/*
 * Click listener for AddPreferredPaymentFragment's two options. Kind 0 navigates to the add credit
 * card screen, and any other kind selects Google Pay. Each path then calls t1_2.D0 with its own
 * event name.
 */
package app.hilt.base

import android.view.View

import androidx.lifecycle.t1_2
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController

import com.evnevik.customer.feature.payments.ui.fragment.AddPreferredPaymentFragment
import com.ecabsmobileapplication.R

class PaymentOptionClickListener(
    private val fragment: AddPreferredPaymentFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> onCardClick()
            else -> onGooglePayClick()
        }
    }

    private fun onCardClick() {
        val navController = fragment.findNavController()
        // An action-only direction is enough because it carries no arguments to the add card
        // screen.
        navController.navigate(
            ActionOnlyNavDirections(
                R.id.action_addPreferredPayment_to_addCreditCard
            )
        )
        t1_2.D0(fragment.requireContext(), "preferred_payment_add_card", null)
    }

    private fun onGooglePayClick() {
        fragment.viewModel.selectPaymentMethod("GOOGLEPAY")
        t1_2.D0(fragment.requireContext(), "payment_options_google_pay_selected", null)
        // For Google Pay, the choice goes to the view model and the whole activity finishes
        // instead of navigating further.
        fragment.requireActivity().finish()
    }
}
