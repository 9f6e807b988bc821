/*
 * Gson-mapped wrapper holding a single order token from JSON key "token".
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

data class OrderDto(
    @field:SerializedName("token") val token: String
)
