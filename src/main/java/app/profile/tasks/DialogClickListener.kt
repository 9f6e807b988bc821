/*
 * Handles clicks for three dialogs with one listener, using kind to choose what the target is cast
 * to and what the click does: sign out, open the payment edit sheet, or open rides.
 */
package app.profile.tasks

import android.content.DialogInterface
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.evnevik.customer.feature.profile.ui.SignOutDialog
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.main.MainActivity
import app.di.CustomerApplication
import app.payment.EditPaymentSheets
import app.tracking.BaseTrackingFragment

class DialogClickListener(
    private val target: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            // Kind 0 needs a SignOutDialog target whose model holds a ProfileViewModel, or the
            // casts throw ClassCastException.
            0 -> {
                val dialog = target as SignOutDialog
                val model = dialog.model.value as ProfileViewModel
                (model.authListener as CustomerApplication).logout(false, false)
            }
            1 -> {
                val fragment = target as BaseTrackingFragment
                // Throws if the fragment has no booking at click time.
                val booking = fragment.booking!!
                EditPaymentSheets.newInstance(booking, fragment.trackingViewModel.requireTenant())
                    .show(fragment.requireActivity().supportFragmentManager, "edit_payment_bottom_sheet")
            }
            else -> {
                // Every kind other than 0 and 1 treats the target as MainActivity.
                val activity = target as MainActivity
                activity.startActivity(RidesActivity.newIntent(activity, null, null, false))
            }
        }
    }

}
