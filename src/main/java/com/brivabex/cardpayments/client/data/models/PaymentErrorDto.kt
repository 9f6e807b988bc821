package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * JSON key "timestamp" is bound to the property named timeStamp, so renaming either breaks
 * parsing.
 */
internal data class PaymentErrorDto (
    @field:mp9("code") val code: Int,
    @field:mp9("errorId") val errorId: String,
    @field:mp9("timestamp") val timeStamp: Long
)
