/*
 * Gson model of a stored card with nullable display fields, plus a lookup from brand to a numeric
 * code.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class StoredPaymentMethod(
    @SerializedName("brand")
    var brand: String?,
    @SerializedName("expiry_month")
    var expiryMonth: String?,
    @SerializedName("expiry_year")
    var expiryYear: String?,
    @SerializedName("holder_name")
    var holderName: String?,
    @SerializedName("id")
    var id: String,
    @SerializedName("last_four")
    var lastFourDigits: String,
    @SerializedName("name")
    var name: String?,
    @SerializedName("type")
    var type: String?
) {
    /**
     * Matches brand exactly and case-sensitively, so mc gives 3, visa 1 and maestro 4; any other
     * value, including null or "VISA", gives 0.
     */
    fun getBrandCode(): Int = when (brand) {
        "mc" -> 3
        "visa" -> 1
        "maestro" -> 4
        else -> 0
    }
}
