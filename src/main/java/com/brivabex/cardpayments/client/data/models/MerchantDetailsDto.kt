/*
 * Gson-mapped holder for a merchant's descriptor string, read from JSON key "descriptor".
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

data class MerchantDetailsDto(
    @field:SerializedName("descriptor") val descriptor: String
)
