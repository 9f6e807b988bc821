/*
 * Gson model of a payment method's type and card brand.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("type")
    val type: String,
    @SerializedName("brand")
    val brand: String
)
