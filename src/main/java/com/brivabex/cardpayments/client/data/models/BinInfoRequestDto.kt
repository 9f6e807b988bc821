package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Wraps the single accountRange value, which cannot be null.
 */
internal data class BinInfoRequestDto(
    @mp9("account_range") private val accountRange: String,
)
