/*
 * Payment body holding an integer amount and a currency string. The paymentToken value is sent
 * under the key token.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestPayment(
    @SerializedName("amount")
    private var amount: Int,

    @SerializedName("currency")
    private var currency: String,

    @SerializedName("token")
    private var paymentToken: String
)
