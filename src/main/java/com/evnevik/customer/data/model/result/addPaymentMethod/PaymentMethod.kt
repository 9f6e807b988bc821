package com.evnevik.customer.data.model.result.addPaymentMethod

import serialization.SerializedNameAnnotation

/**
 * Type and brand of the stored payment method, both required.
 */
data class PaymentMethod(
    @SerializedNameAnnotation("type")
    val type: String,
    @SerializedNameAnnotation("brand")
    val brand: String
)
