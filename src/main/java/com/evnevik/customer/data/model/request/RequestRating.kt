package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Request body for a rating, sending a comment string and an integer rating together.
 */
data class RequestRating(
    @SerializedNameAnnotation("comment")
    private val comment: String,

    @SerializedNameAnnotation("rating")
    private val rating: Int
)
