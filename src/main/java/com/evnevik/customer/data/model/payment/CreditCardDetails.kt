package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Read-only card summary in which the number is masked, and all fields are private.
 */
data class CreditCardDetails(
    @SerializedNameAnnotation("name_on_card")
    private var nameOnCard: String,
    @SerializedNameAnnotation("type")
    private var type: String,
    @SerializedNameAnnotation("masked_pan")
    private var maskedPan: String,
    @SerializedNameAnnotation("expiration")
    private var expiration: String
)
