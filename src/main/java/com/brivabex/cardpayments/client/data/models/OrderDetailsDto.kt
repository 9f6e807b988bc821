/*
 * Gson-mapped order details: a Long amount, plus currency and state kept as plain strings with no
 * validation.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class OrderDetailsDto(
    @field:SerializedName("amount") val amount: Long,
    @field:SerializedName("currency") val currency: String,
    @field:SerializedName("state") val state: String,
)
