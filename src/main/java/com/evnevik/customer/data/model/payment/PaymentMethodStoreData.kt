/*
 * Gson model holding the single value read from the JSON key p_key.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentMethodStoreData(
    @SerializedName("p_key")
    var pKey: String
)
