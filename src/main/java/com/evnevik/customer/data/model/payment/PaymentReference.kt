package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Carries only the type of the referenced payment party.
 */
data class PaymentReference(
    @SerializedNameAnnotation("type")
    var type: String
)
