/*
 * Describes a promotion's discount as a fixed value or a percentage value, read under the same
 * snake_case keys by Gson and kotlinx.serialization, and parcelable on Android.
 */
package com.evnevik.customer.data.model.promotions

import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.DiscountType.FIXED
import com.evnevik.customer.data.model.promotions.DiscountType.PERCENTAGE
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PromotionDiscount(
    @SerializedName("fixed_value")
    @SerialName("fixed_value")
    val fixedValue: Int,
    @SerializedName("percent_value")
    @SerialName("percent_value")
    val percentValue: PromotionPercentValue?
) : Parcelable {
    /**
     * FIXED only when fixedValue is positive; for example, fixedValue 0 gives PERCENTAGE even when
     * percentValue is null.
     */
    val type: DiscountType
        get() {
        return if (fixedValue > 0) FIXED
        else PERCENTAGE
    }
}
