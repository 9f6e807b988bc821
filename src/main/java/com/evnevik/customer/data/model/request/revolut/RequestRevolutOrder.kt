/*
 * Serializable order request with amount, currency and customer details; @SerialName maps the
 * name, phone, email and merchant id fields to snake_case JSON keys, while amount and currency
 * keep their names.
 */
package com.evnevik.customer.data.model.request.revolut

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestRevolutOrder(
    val amount: Int,
    @SerialName("customer_name")
    val customerName: String,
    @SerialName("customer_phone")
    val customerPhone: String,
    val currency: String,
    @SerialName("merchant_customer_id")
    val merchantCustomerId: String,
    @SerialName("customer_email")
    val customerEmail: String
)
