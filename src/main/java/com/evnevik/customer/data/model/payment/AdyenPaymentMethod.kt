package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Card fields hold values that are already encrypted. By default details are stored and the type
 * is scheme.
 */
data class AdyenPaymentMethod(
    @SerializedNameAnnotation("encrypted_card_number")
    private val encryptedCardNumber: String,
    @SerializedNameAnnotation("encrypted_expiry_month")
    private val encryptedExpiryMonth: String,
    @SerializedNameAnnotation("encrypted_expiry_year")
    private val encryptedExpiryYear: String,
    @SerializedNameAnnotation("encrypted_security_code")
    private val encryptedSecurityCode: String,
    @SerializedNameAnnotation("holder_name")
    private val holderName: String = "",
    @SerializedNameAnnotation("store_details")
    private val store_details: Boolean = true,
    @SerializedNameAnnotation("type")
    private val type: String = "scheme"
)
