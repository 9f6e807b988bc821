package com.evnevik.customer.data.model.request

import com.google.gson.JsonObject
import jm.SerializedNameAnnotation

/**
 * Both fields are nullable; details carries a raw Gson JsonObject as it stands.
 */
data class RequestSubmitPaymentDetails(
    @SerializedNameAnnotation("details")
    private val details: JsonObject?,

    @SerializedNameAnnotation("payment_data")
    private val paymentData: String?
)
