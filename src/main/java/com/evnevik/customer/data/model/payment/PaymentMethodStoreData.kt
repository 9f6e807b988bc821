package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Holds the single p_key field of a stored payment method.
 */
data class PaymentMethodStoreData(
    @SerializedNameAnnotation("p_key")
    var pKey: String
)
