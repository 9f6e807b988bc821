package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Country is the only non-nullable part, so every address carries at least a country, while every
 * other line may be null.
 */
internal data class AddressDto(
    @mp9("street_line_1") private val streetLine1: String?,
    @mp9("street_line_2") private val streetLine2: String?,
    @mp9("city") private val city: String?,
    @mp9("region") private val region: String?,
    @mp9("country") private val country: String,
    @mp9("postcode") private val postcode: String?
)
