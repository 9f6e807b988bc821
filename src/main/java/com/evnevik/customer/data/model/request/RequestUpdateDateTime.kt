/*
 * Request body carrying a single pickup time string under pickupTime.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestUpdateDateTime(
        @SerializedName("pickupTime") private val pickupTime: String,
)
