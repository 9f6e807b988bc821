/*
 * Gson model of a payment amount: an integer value with its currency.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import com.google.gson.annotations.SerializedName

data class Amount(
    @SerializedName("value")
    val value: Int,
    @SerializedName("currency")
    val currency: String
)
