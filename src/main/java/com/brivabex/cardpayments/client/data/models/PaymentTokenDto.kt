/*
 * Gson-mapped holder for one payment token, read from JSON key "token".
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class PaymentTokenDto(
    @field:SerializedName("token") val token: String
)
