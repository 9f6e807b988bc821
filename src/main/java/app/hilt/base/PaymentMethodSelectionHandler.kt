/*
 * Handles PaymentMethodsSheet interactions: kind 0 receives list positions from the adapter, and
 * any other kind receives payment update events. A click on a new row shows progress, moves the
 * selection, asks the fragment to select the matching method and stops outside taps from closing
 * the sheet. The event handler then either returns the booking to the parent or shows an error
 * banner, and it closes the sheet in both cases. Events of any other type are ignored.
 */
package app.hilt.base

import androidx.core.os.bundleOf
import androidx.lifecycle.t1_2

import ui.banner.BannerError
import ui.banner.BannerPopup

import com.airbnb.lottie.LottieAnimationView
import com.ecabsmobileapplication.R

import kotlin.jvm.internal.Lambda

import app.payment.methods.CashItem
import app.payment.methods.CreditCardItem
import app.payment.methods.GooglePayItem
import app.payments.PaymentEvent
import app.payments.PaymentUpdateFailed
import app.payments.ShowPaymentUpdated

import app.database.show

class PaymentMethodSelectionHandler(
    private val fragment: PaymentMethodsSheet,
    private val kind: Int
) : Lambda<Unit>(1),
    (Any?) -> Unit {

    // Kind 0 handles a click on a list position, any other kind an update result
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onItemClick((value as Number).toInt())
            else -> onPaymentEvent(value as PaymentEvent)
        }
    }

    fun onItemClick(position: Int) {
        // indexOfFirst returns -1 when no row is selected, so the first click on any row counts as
        // a change.
        val currentSelection = fragment.adapter.items.indexOfFirst { it.selected }
        // Tapping the row that is already selected just closes the sheet without sending anything.
        if (currentSelection == position) {
            fragment.dismiss()
        } else {
            val progressAnimationView = fragment.binding!!.progressAnimationView
            progressAnimationView.show()
            // The adapter is updated before the method is sent, so the list already shows the new
            // row while the progress animation runs.
            fragment.adapter.setSelectedPosition(position)

            // For example, a CreditCardItem at position 2 sends "CARD" with that item's card.
            // Unknown item types are handled as cash.
            when (val item = fragment.adapter.items[position]) {
                is CashItem -> {
                    fragment.selectPaymentMethod("CASH", null)
                    t1_2.D0(fragment.requireContext(), "edit_payment_cash_selected", null)
                }

                is CreditCardItem -> {
                    fragment.selectPaymentMethod("CARD", item.creditCard)
                    t1_2.D0(fragment.requireContext(), "edit_payment_card_selected", null)
                }

                is GooglePayItem -> {
                    fragment.selectPaymentMethod("GOOGLEPAY", null)
                    t1_2.D0(fragment.requireContext(), "edit_payment_google_pay_selected", null)
                }

                else -> {
                    fragment.selectPaymentMethod("CASH", null)
                    t1_2.D0(fragment.requireContext(), "edit_payment_cash_selected", null)
                }
            }

            t1_2.D0(fragment.requireContext(), "payment_method_changed", null)
            // Keeps the sheet open until onPaymentEvent closes it. If dialog is null, nothing
            // changes.
            fragment.dialog?.setCanceledOnTouchOutside(false)
        }
    }

    fun onPaymentEvent(event: PaymentEvent) {
        when (event) {
            is ShowPaymentUpdated -> {
                // Passes the fragment's current booking back to the parent under
                // edit_payment_bundle_key.
                fragment.parentFragmentManager.setFragmentResult(
                    "edit_payment_request_key",
                    bundleOf("edit_payment_bundle_key" to fragment.booking)
                )
                fragment.dismiss()
            }

            is PaymentUpdateFailed -> {
                val context = fragment.requireContext()
                val errorMessage = fragment.getString(R.string.error_change_payment_method)
                val banner = BannerPopup(context, BannerError(errorMessage))
                // The banner is attached to the sheet's root view just before the sheet is
                // dismissed.
                banner.show(fragment.binding!!.root)
                fragment.dismiss()
            }

            else -> Unit
        }
    }
}
