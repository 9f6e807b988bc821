package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.payment.PaymentProcessor
import jm.SerializedNameAnnotation

/**
 * Payment update body; the Kotlin names differ from the JSON keys (paymentMethod becomes "type"),
 * priceQuotationId may be null, and version defaults to 3.
 */
data class RequestUpdateBookingPayment(
    @SerializedNameAnnotation("apm_token")
    private val apmToken: String,

    @SerializedNameAnnotation("payment_method_ref")
    private val paymentReference: String,

    @SerializedNameAnnotation("price_quotation_id")
    private val priceQuotationId: Int?,

    @SerializedNameAnnotation("processor_data")
    private val paymentProcessor: PaymentProcessor,

    @SerializedNameAnnotation("type")
    private val paymentMethod: String,

    @SerializedNameAnnotation("version")
    private val version: Int = 3
)
