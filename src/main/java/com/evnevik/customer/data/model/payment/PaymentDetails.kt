/*
 * Gson body with an APM token, a payment method reference and processor data. version defaults to
 * 3 unless the caller sets it.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentDetails(
    @SerializedName("apm_token")
    private val apmToken: String,
    @SerializedName("payment_method_ref")
    private val paymentReference: String,
    @SerializedName("processor_data")
    private val paymentProcessor: PaymentProcessor,
    @SerializedName("version")
    private val version: Int = 3
)
