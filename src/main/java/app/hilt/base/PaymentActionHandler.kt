/*
 * Drives a payment-method list from a PaymentFragment, using one class for three jobs chosen by
 * flag. Flag 0 removes a row at once and asks the view model to delete the card. Flag 1 records a
 * tapped row as the payment choice and closes the activity. Any other flag handles the removal
 * result as a CreditCardInfo: it hides the spinner that flag 0 showed and either confirms the
 * removal or puts the row back. All three work on the fragment's adapter items, creditCards list
 * and viewModel.
 */
package app.hilt.base

import android.app.Activity

import androidx.lifecycle.t1_2

import com.evnevik.customer.data.model.payment.CreditCardInfo
import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment
import com.ecabsmobileapplication.R

import app.payment.methods.AddPaymentMethodItem
import app.payment.methods.BusinessAccountItem
import app.payment.methods.CashItem
import app.payment.methods.CreditCardItem
import app.payment.methods.GooglePayItem
import ui.banner.BannerError
import ui.banner.BannerPopup
import ui.banner.BannerSuccess
import app.database.hide
import app.database.show
import androidx.navigation.fragment.NavHostFragment

class PaymentActionHandler(
    private val fragment: PaymentFragment,
    private val flag: Int
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (flag) {
            // Flags 0 and 1 need the event to be a row position as a Number; any other type throws
            // ClassCastException here.
            0 -> invoke((event as Number).toInt())
            1 -> invoke((event as Number).toInt())
            else -> {
                // The removal result carries the card, its former row index and whether deletion
                // succeeded; a non-CreditCardInfo event throws.
                val (creditCard, position, success) = event as CreditCardInfo
                fragment.binding?.progressBar?.run {
                    this.hide()
                }
                // Remember if this card was selected before removal
                val wasSelected =
                    fragment.viewModel.paymentRepository.getPaymentChoice().selectionID == creditCard.id
                val bannerType = if (success) {
                    // If the removed card was selected, switch to cash option (first position)
                    if (wasSelected) {
                        fragment.adapter.setSelectedPosition(0)
                        fragment.viewModel.selectPaymentMethod("CASH")
                    }
                    BannerSuccess(
                        fragment.getString(R.string.credit_card_removed)
                    )
                } else {
                    val adapter = fragment.adapter
                    val cardItem =
                        CreditCardItem(creditCard = creditCard, isSelected = wasSelected)

                    // Restores the row that flag 0 removed up front. The strict upper bound skips
                    // the end slot: with 3 rows left and position 3, 3 < 3 fails and nothing is
                    // inserted.
                    if (position >= 0 && position < adapter.items.size) {
                        adapter.items.add(position, cardItem)
                        adapter.notifyItemInserted(position)
                    }

                    BannerError(
                        fragment.getString(R.string.error_generic)
                    )
                }
                // binding!! throws if the fragment's view is already gone when the result arrives.
                BannerPopup(
                    fragment.requireContext(),
                    bannerType
                ).show(fragment.binding!!.root)
            }
        }
    }

    fun invoke(event: Int) {
        when (flag) {
            0 -> {
                // The spinner stays up until the removal result reaches the CreditCardInfo branch,
                // which hides it.
                fragment.binding?.progressBar?.run {
                    this.show()
                }
                // event must be a valid index into adapter.items or this throws.
                val item = fragment.adapter.items[event]
                if (item is CreditCardItem) {
                    fragment.creditCards.remove(item.creditCard)
                    // The position is passed along so the later result can reinsert the row at the
                    // same index.
                    fragment.viewModel.removeCreditCard(item.creditCard, event)
                }
                val adapter = fragment.adapter
                // Every row type is dropped from the list right away, before the outcome is known;
                // only card rows also trigger a view-model call.
                adapter.items.removeAt(event)
                adapter.notifyItemRemoved(event)
            }

            else -> {
                when (val item = fragment.adapter.items[event]) {
                    is CashItem -> {
                        fragment.adapter.setSelectedPosition(event)
                        fragment.viewModel.selectPaymentMethod("CASH")
                        t1_2.D0(
                            fragment.requireContext(),
                            "payment_options_cash_selected",
                            null
                        )
                    }

                    is CreditCardItem -> {
                        fragment.adapter.setSelectedPosition(event)
                        val viewModel = fragment.viewModel
                        // Throws if the tapped card is missing from creditCards.
                        val selectedCard =
                            fragment.creditCards.find {
                                it.id == item.creditCard.id
                            }!!
                        viewModel.selectPaymentMethod(
                            "CARD",
                            selectedCard.id
                        )
                        t1_2.D0(
                            fragment.requireContext(),
                            "payment_options_card_selected",
                            null
                        )
                    }

                    is BusinessAccountItem -> {
                        // Like the card branch, the !! throws if the tapped account is missing
                        // from businessAccounts.
                        fragment.adapter.setSelectedPosition(event)
                        val viewModel = fragment.viewModel
                        val selectedAccount =
                            fragment.businessAccounts.find {
                                it.accountId == item.businessAccount.accountId
                            }!!
                        viewModel.selectPaymentMethod(
                            "ACCOUNT", selectedAccount.accountId
                        )
                        t1_2.D0(
                            fragment.requireContext(),
                            "payment_options_account_selected",
                            null
                        )
                    }

                    is GooglePayItem -> {
                        fragment.adapter.setSelectedPosition(event)
                        fragment.viewModel.selectPaymentMethod("GOOGLEPAY")
                        t1_2.D0(
                            fragment.requireContext(),
                            "payment_options_google_pay_selected",
                            null
                        )
                    }

                    is AddPaymentMethodItem -> {
                        // Open the add credit card screen
                        NavHostFragment.findNavController(fragment).navigate(
                            androidx.navigation.ActionOnlyNavDirections(R.id.action_payment_to_addCreditCard)
                        )
                    }
                }
                // The item is read again at event. Every row except the add-payment row finishes
                // the activity with RESULT_OK, so the add row leaves the screen open for
                // navigation.
                if (fragment.adapter.items[event] !is AddPaymentMethodItem) {
                    fragment.requireActivity().setResult(Activity.RESULT_OK)
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
