package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Request body for a payment; amount is an Int, and the currency and token are sent as given.
 */
data class RequestPayment(
    @SerializedNameAnnotation("amount")
    private var amount: Int,

    @SerializedNameAnnotation("currency")
    private var currency: String,

    @SerializedNameAnnotation("token")
    private var paymentToken: String
)
