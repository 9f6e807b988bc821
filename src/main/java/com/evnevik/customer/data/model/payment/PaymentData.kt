/*
 * Payment id and state mapped by Gson, with an optional Adyen Action that stays null when absent.
 */
package com.evnevik.customer.data.model.payment

import com.adyen.checkout.components.model.payments.response.Action
import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("id")
    private var id: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("checkoutAction")
    val checkoutAction: Action? = null,
)
