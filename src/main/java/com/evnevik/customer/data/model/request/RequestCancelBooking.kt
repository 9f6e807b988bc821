/*
 * JSON body with a single reason field, serialized by Gson.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestCancelBooking(
    @SerializedName("reason")
    val reason: String
)
