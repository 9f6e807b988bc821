/*
 * Gson-mapped payment method reply that holds only its type, as a raw string.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class PaymentMethodResponseDto(
    @field:SerializedName("type") val type: String,
)
