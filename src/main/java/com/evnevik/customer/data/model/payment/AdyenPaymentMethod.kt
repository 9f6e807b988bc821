/*
 * Carries encrypted card fields for an Adyen payment under snake_case JSON names. If omitted,
 * holderName, store_details and type default to empty, true and "scheme".
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, so Kotlin code outside the class cannot read them back.
 */
data class AdyenPaymentMethod(
    @SerializedName("encrypted_card_number")
    private val encryptedCardNumber: String,
    @SerializedName("encrypted_expiry_month")
    private val encryptedExpiryMonth: String,
    @SerializedName("encrypted_expiry_year")
    private val encryptedExpiryYear: String,
    @SerializedName("encrypted_security_code")
    private val encryptedSecurityCode: String,
    @SerializedName("holder_name")
    private val holderName: String = "",
    @SerializedName("store_details")
    private val store_details: Boolean = true,
    @SerializedName("type")
    private val type: String = "scheme"
)
