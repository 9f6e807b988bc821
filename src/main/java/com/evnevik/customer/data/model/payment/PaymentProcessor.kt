package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * OS defaults to ANDROID when no value is passed in.
 */
data class PaymentProcessor(
    @SerializedNameAnnotation("OS")
    val os: String = "ANDROID"
)
