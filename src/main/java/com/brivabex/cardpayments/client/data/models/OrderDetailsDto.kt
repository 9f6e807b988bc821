package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Fields map to JSON keys through mp9; amount is a Long, currency and state plain strings.
 */
internal data class OrderDetailsDto(
    @field:mp9("amount") val amount: Long,
    @field:mp9("currency") val currency: String,
    @field:mp9("state") val state: String,
)
