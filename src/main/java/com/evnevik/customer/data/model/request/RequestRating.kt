/*
 * Sends a free-text comment with an integer rating. Neither value is range-checked here.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestRating(
    @SerializedName("comment")
    private val comment: String,

    @SerializedName("rating")
    private val rating: Int
)
