/*
 * Holds a percentage discount and an optional limit, read from JSON and parcelable so it can be
 * passed between Android components.
 */
package com.evnevik.customer.data.model.promotions

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PromotionPercentValue(
    @SerializedName("discount")
    val discount: Double,
    @SerializedName("limit")
    val limit: Int?
) : Parcelable
