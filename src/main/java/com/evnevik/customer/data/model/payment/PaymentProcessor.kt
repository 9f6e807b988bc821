/*
 * Gson model whose single OS field defaults to the string ANDROID.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentProcessor(
    @SerializedName("OS")
    val os: String = "ANDROID"
)
