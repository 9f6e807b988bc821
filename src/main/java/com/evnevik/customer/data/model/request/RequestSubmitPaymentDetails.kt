/*
 * Places a caller-built Gson JsonObject under details, next to a payment_data string. Either value
 * may be null.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class RequestSubmitPaymentDetails(
    @SerializedName("details")
    private val details: JsonObject?,

    @SerializedName("payment_data")
    private val paymentData: String?
)
