/*
 * Carries a payment's id, its state and an optional Adyen checkout action, with the action built
 * from JSON by a custom Gson deserializer.
 */
package com.evnevik.customer.data.model.payment

import com.adyen.checkout.components.model.payments.response.Action
import com.evnevik.customer.data.model.result.addPaymentMethod.PaymentActionDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The id stays private and mutable, and checkoutAction is null unless it is set.
 */
data class PaymentData(
    @SerializedName("id")
    private var id: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("checkoutAction")
    @JsonAdapter(PaymentActionDeserializer::class)
    val checkoutAction: Action? = null,
)
