package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * The type string comes unparsed from the "type" key.
 */
internal data class PaymentMethodResponseDto(
    @field:mp9("type") val type: String,
)
