/*
 * Booking payment body in which Gson nests the PaymentProcessor object under processor_data and
 * writes the other values as flat keys.
 */
package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.payment.PaymentProcessor
import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their wire keys: paymentMethod goes out as type, and
 * paymentReference goes out as payment_method_ref. Only priceQuotationId may be null, and version
 * defaults to 3.
 */
data class RequestUpdateBookingPayment(
    @SerializedName("apm_token")
    private val apmToken: String,

    @SerializedName("payment_method_ref")
    private val paymentReference: String,

    @SerializedName("price_quotation_id")
    private val priceQuotationId: Int?,

    @SerializedName("processor_data")
    private val paymentProcessor: PaymentProcessor,

    @SerializedName("type")
    private val paymentMethod: String,

    @SerializedName("version")
    private val version: Int = 3
)
