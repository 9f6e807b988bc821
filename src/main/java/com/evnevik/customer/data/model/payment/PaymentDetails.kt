package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * The version defaults to 3 when it is not given. All fields are private and are used only for
 * serialization.
 */
data class PaymentDetails(
    @SerializedNameAnnotation("apm_token")
    private val apmToken: String,
    @SerializedNameAnnotation("payment_method_ref")
    private val paymentReference: String,
    @SerializedNameAnnotation("processor_data")
    private val paymentProcessor: PaymentProcessor,
    @SerializedNameAnnotation("version")
    private val version: Int = 3
)
