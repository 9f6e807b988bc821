/*
 * Holds a postal address that Gson writes under snake_case keys; country is the only field that
 * cannot be null.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover all six fields, and the payload classes' hand-written
 * equals rely on that.
 */
internal data class AddressDto(
    @SerializedName("street_line_1") private val streetLine1: String?,
    @SerializedName("street_line_2") private val streetLine2: String?,
    @SerializedName("city") private val city: String?,
    @SerializedName("region") private val region: String?,
    @SerializedName("country") private val country: String,
    @SerializedName("postcode") private val postcode: String?
)
