package com.evnevik.customer.data.model.promotions

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A data class representing a single page of promotions from a paginated API response.
 * It contains the list of promotions and an indicator for whether it's the last page.
 *
 * @property promotions The list of [Promotion] objects on the current page.
 * @property lastPage A boolean flag that is `true` if this is the final page of results.
 */
@Parcelize
data class PaginatedPromotions(
    @SerializedName("content") val promotions: List<Promotion>,
    @SerializedName("last") val lastPage: Boolean
) : Parcelable
