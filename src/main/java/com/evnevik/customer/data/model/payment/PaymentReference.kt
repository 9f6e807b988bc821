/*
 * Gson model carrying only a type string under the JSON key type.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentReference(
    @SerializedName("type")
    var type: String
)
