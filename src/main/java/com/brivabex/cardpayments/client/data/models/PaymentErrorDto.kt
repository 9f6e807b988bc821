/*
 * Gson-mapped error body; JSON key "timestamp" fills the Kotlin property timeStamp, while code and
 * errorId keep their names.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class PaymentErrorDto (
    @field:SerializedName("code") val code: Int,
    @field:SerializedName("errorId") val errorId: String,
    @field:SerializedName("timestamp") val timeStamp: Long
)
