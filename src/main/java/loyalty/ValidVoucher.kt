/*
 * A PromoCodeResult for a successful promo check, carrying the returned voucher.
 */
package loyalty

import com.evnevik.customer.data.model.loyalty.Voucher

/**
 * Voucher code is valid
 */
data class ValidVoucher(val voucher: Voucher) : PromoCodeResult() {
    override fun toString(): String = "Valid(voucher=$voucher)"
}
