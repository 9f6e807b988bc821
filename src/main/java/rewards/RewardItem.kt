/*
 * Pairs a voucher with a selection flag, which picks its row layout in selection mode.
 */
package rewards

import com.evnevik.customer.data.model.loyalty.Voucher

data class RewardItem(
    val voucher: Voucher, val isSelected: Boolean
)
