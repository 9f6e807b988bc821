package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Only id and lastFourDigits are non-null; every other field may be absent.
 */
data class StoredPaymentMethod(
    @SerializedNameAnnotation("brand")
    var brand: String?,
    @SerializedNameAnnotation("expiry_month")
    var expiryMonth: String?,
    @SerializedNameAnnotation("expiry_year")
    var expiryYear: String?,
    @SerializedNameAnnotation("holder_name")
    var holderName: String?,
    @SerializedNameAnnotation("id")
    var id: String,
    @SerializedNameAnnotation("last_four")
    var lastFourDigits: String,
    @SerializedNameAnnotation("name")
    var name: String?,
    @SerializedNameAnnotation("type")
    var type: String?
) {
    /**
     * Maps brand to a numeric code: mc gives 3, visa 1, maestro 4; null or any other brand gives
     * 0.
     */
    fun getBrandCode(): Int = when (brand) {
        "mc" -> 3
        "visa" -> 1
        "maestro" -> 4
        else -> 0
    }
}
