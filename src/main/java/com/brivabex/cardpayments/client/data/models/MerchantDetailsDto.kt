package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * The mp9 name binds each property to its JSON key "descriptor".
 */
data class MerchantDetailsDto(
    @field:mp9("descriptor") val descriptor: String
)
