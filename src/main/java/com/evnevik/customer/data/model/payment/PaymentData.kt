package com.evnevik.customer.data.model.payment

import com.adyen.checkout.components.model.payments.response.Action
import serialization.SerializedNameAnnotation

/**
 * checkoutAction stays null unless a further Adyen action is needed.
 */
data class PaymentData(
    @SerializedNameAnnotation("id")
    private var id: String,
    @SerializedNameAnnotation("state")
    val state: String,
    @SerializedNameAnnotation("checkoutAction")
    val checkoutAction: Action? = null,
)
