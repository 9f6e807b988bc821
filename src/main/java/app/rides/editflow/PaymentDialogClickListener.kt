/*
 * Handles a button press in a dialog on the rides details screen. Depending on the mode set at
 * construction, it either opens the edit-payment bottom sheet or shows cash as the payment method.
 */
package app.rides.editflow

import android.content.DialogInterface
import app.payment.EditPaymentSheets
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment

class PaymentDialogClickListener(
    private val fragment: RidesDetailsFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Mode 1 shows cash on the payment text. Mode 0 and any other value open the same sheet,
        // which needs a non-null tenant.
        when (mode) {
            0 -> {
                //--- For this flow, we show the payment methods and allow to choose between those
                EditPaymentSheets.newInstance(fragment.booking, fragment.tenant!!)
                    .show(
                        fragment.requireActivity().supportFragmentManager,
                        "edit_payment_bottom_sheet"
                    )
            }

            1 -> {
                fragment.showCashPayment(fragment.binding?.paymentMethodText)
            }
            else -> {
                EditPaymentSheets.newInstance(fragment.booking, fragment.tenant!!)
                    .show(
                        fragment.requireActivity().supportFragmentManager,
                        "edit_payment_bottom_sheet"
                    )
            }
        }
    }
}
