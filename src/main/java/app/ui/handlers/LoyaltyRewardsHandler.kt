/*
 * Callback for the loyalty rewards screen. Mode 0 receives loyalty info and shows its vouchers.
 * Any other mode receives the tapped reward item, sends it back to the caller as an OK result and
 * closes the screen.
 */
package app.ui.handlers

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.core.os.bundleOf
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyRewardsActivity
import rewards.RewardItem

class LoyaltyRewardsHandler(private val activity: LoyaltyRewardsActivity, private val mode: Int) :
    (Any) -> Unit {
    override operator fun invoke(value: Any) {
        when (mode) {
            0 -> {
                val data = value as LoyaltyInfo
                // A null voucher list becomes empty, and the repository's active voucher, when
                // present, is appended last.
                val items = ArrayList<Voucher>().apply {
                    addAll(data.loyaltyVouchers ?: emptyList())
                    activity.viewModel.value.repository.getActiveVoucher()?.let { voucher ->
                        add(voucher)
                    }
                }

                activity.showVouchers(items)
            }
            else -> {
                val item = value as RewardItem
                // Tapping an already selected item sends back a null voucher under result_voucher.
                // Otherwise the item's voucher is sent.
                if (item.isSelected) {
                    activity.setResult(
                        RESULT_OK, Intent().putExtras(
                            bundleOf("result_voucher" to null)
                        )
                    )
                } else {
                    activity.setResult(
                        RESULT_OK, Intent().putExtras(
                            bundleOf("result_voucher" to item.voucher)
                        )
                    )
                }
                activity.finish()
            }
        }
    }
}
