package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.payment.AdyenPaymentMethod
import com.google.gson.annotations.SerializedName

/**
 * The primary constructor accepts any channel; the secondary one below fixes it.
 */
data class RequestAddPaymentMethod(
    @SerializedName("channel")
    val channel: String,
    @SerializedName("payment_method")
    val paymentMethod: AdyenPaymentMethod
) {
    // The channel is always reported as the Android client
    constructor(paymentMethod: AdyenPaymentMethod) : this("ANDROID", paymentMethod)
}
