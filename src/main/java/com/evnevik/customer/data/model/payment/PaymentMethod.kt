package com.evnevik.customer.data.model.payment

import serialization.SerializedNameAnnotation

/**
 * Each property maps to the JSON key named in its annotation; all fields are non-null, so every
 * key must be present.
 */
data class PaymentMethod(
    @SerializedNameAnnotation("id")
    var id: String,
    @SerializedNameAnnotation("type")
    var type: String,
    @SerializedNameAnnotation("status")
    var status: String,
    @SerializedNameAnnotation("store_data")
    var storeData: PaymentMethodStoreData,
    @SerializedNameAnnotation("card_details")
    var cardDetails: CreditCardDetails,
    @SerializedNameAnnotation("customer")
    var customer: PaymentReference
)
