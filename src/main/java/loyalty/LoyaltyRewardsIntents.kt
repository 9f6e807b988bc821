package loyalty

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyRewardsActivity

/**
 * Opens the rewards list: "preview_mode" only shows the vouchers, "selection_mode" lets the
 * customer pick one, the selected voucher being marked.
 */
object LoyaltyRewardsIntents {
    const val EXTRA_MODE = "extra_mode"
    const val EXTRA_VOUCHERS = "extra_vouchers"
    const val EXTRA_SELECTED_VOUCHER = "extra_selected_voucher"

    @JvmStatic
    fun create(context: Context, mode: String, vouchers: List<*>?, selectedVoucher: Voucher?): Intent =
        Intent(context, LoyaltyRewardsActivity::class.java)
            .putExtra(EXTRA_MODE, mode)
            .putParcelableArrayListExtra(EXTRA_VOUCHERS, vouchers?.let { ArrayList(it.map { voucher -> voucher as Parcelable }) })
            .putExtra(EXTRA_SELECTED_VOUCHER, selectedVoucher)
}
