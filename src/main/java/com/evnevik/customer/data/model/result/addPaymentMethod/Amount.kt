package com.evnevik.customer.data.model.result.addPaymentMethod

import serialization.SerializedNameAnnotation

/**
 * Amount paid or authorised, with a whole-number value and a currency string.
 */
data class Amount(
    @SerializedNameAnnotation("value")
    val value: Int,
    @SerializedNameAnnotation("currency")
    val currency: String
)
