package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Holds only the token string under JSON key "token".
 */
internal data class PaymentTokenDto(
    @field:mp9("token") val token: String
)
