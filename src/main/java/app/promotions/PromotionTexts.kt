/*
 * Builds display strings for a promotion. For promo-code promotions, getPromotionDescription
 * returns the voucher code. For auto-applied promotions it picks a string resource by discount
 * type and fills it with the discount value text and the use count, plus the limit text for
 * percentage discounts with a positive limit. The two helpers supply these texts and return an
 * empty string when the tenant or value they need is absent.
 */
package app.promotions

import android.content.Context

import androidx.lifecycle.t1_2

import com.evnevik.customer.data.model.promotions.DiscountType
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.promotions.PromotionType
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R

import java.text.DecimalFormat

fun getDiscountValueText(promotion: Promotion, tenant: Tenant?) = when {
    promotion.discount.type == DiscountType.FIXED && tenant != null -> {
        t1_2.b0(promotion.discount.fixedValue, tenant)
    }
    promotion.discount.type == DiscountType.PERCENTAGE -> {
        // The pattern "0.##" drops trailing zeros and keeps at most two decimals, so 15.0 gives
        // "15" and 12.5 gives "12.5".
        DecimalFormat("0.##").format(promotion.discount.percentValue?.discount)
    }
    else -> ""
}

fun getPercentMaxDiscountText(promotion: Promotion, tenant: Tenant?) =
    promotion.discount.percentValue?.limit.let {
        if (it == null || tenant == null) {
            ""
        } else {
            t1_2.b0(it, tenant)
        }
    }

fun getPromotionDescription(
    context: Context,
    promotion: Promotion,
    tenant: Tenant?
): String =
    when (promotion.promotionType) {
        PromotionType.PROMO_CODE -> promotion.voucherCode!!
        PromotionType.AUTO_APPLIED -> {
            val percentMaxDiscount = promotion.discount.percentValue?.limit

            val uses =
                promotion.promoMaxUses.let {
                    // A missing, zero or negative use limit shows the R.string.selected text
                    // instead of a number, while 3 shows "3".
                    if (it == null || it <= 0) {
                        context.getString(R.string.selected)
                    } else {
                        it.toString()
                    }
                }

            val discountType = promotion.discount.type
            val discountValueText = getDiscountValueText(promotion, tenant)

            // Only a positive percentage limit gets the max-discount wording, so a limit of 0
            // falls through to the plain percentage string.
            if (discountType == DiscountType.PERCENTAGE && percentMaxDiscount != null &&
                percentMaxDiscount > 0
            ) {
                context.getString(
                    R.string.promos_percentage_max_discount,
                    discountValueText,
                    uses,
                    getPercentMaxDiscountText(promotion, tenant)
                )
            } else {
                when (discountType) {
                    DiscountType.PERCENTAGE ->
                        context.getString(
                            R.string.promos_percentage,
                            discountValueText,
                            uses
                        )
                    DiscountType.FIXED ->
                        context.getString(
                            R.string.promos_fixed,
                            discountValueText,
                            uses
                        )
                }
            }
        }
    }
