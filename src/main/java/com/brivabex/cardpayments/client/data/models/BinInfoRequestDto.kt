/*
 * Request body that sends the card's account range under account_range.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class BinInfoRequestDto(
    @SerializedName("account_range") private val accountRange: String,
)
