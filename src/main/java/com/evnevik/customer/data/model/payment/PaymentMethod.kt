/*
 * Gson model of one payment method: each @SerializedName maps a JSON key, and store_data,
 * card_details and customer are read into nested model objects.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("id")
    var id: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("store_data")
    var storeData: PaymentMethodStoreData,
    @SerializedName("card_details")
    var cardDetails: CreditCardDetails,
    @SerializedName("customer")
    var customer: PaymentReference
)
