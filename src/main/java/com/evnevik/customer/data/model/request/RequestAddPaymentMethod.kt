package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.payment.AdyenPaymentMethod
import jm.c_2

/**
 * The primary constructor accepts any channel; the secondary one below fixes it.
 */
data class RequestAddPaymentMethod(
    @c_2("channel")
    val channel: String,
    @c_2("payment_method")
    val paymentMethod: AdyenPaymentMethod
) {
    // The channel is always reported as the Android client
    constructor(paymentMethod: AdyenPaymentMethod) : this("ANDROID", paymentMethod)
}
