package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Only the order token is mapped; other order fields are ignored.
 */
data class OrderDto(
    @field:mp9("token") val token: String
)
