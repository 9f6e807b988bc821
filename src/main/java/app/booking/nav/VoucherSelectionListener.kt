/*
 * Opens the loyalty rewards screen in selection mode from a dialog button, passing the vouchers
 * and the current selection. The reply comes back to the fragment with request code 800.
 */
package app.booking.nav

import android.content.DialogInterface
import loyalty.LoyaltyRewardsIntents
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment

class VoucherSelectionListener(private val fragment: Overlay2CabFragment, private val vouchers: ArrayList<Voucher>) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        fragment.startActivityForResult(LoyaltyRewardsIntents.create(fragment.requireContext(), "selection_mode", vouchers, fragment.mainViewModel.selectedVoucher), 800)
    }
}
