/*
 * Card summary mapped by Gson: holder name, type, masked number and expiry, all private to the
 * class.
 */
package com.evnevik.customer.data.model.payment

import com.google.gson.annotations.SerializedName

data class CreditCardDetails(
    @SerializedName("name_on_card")
    private var nameOnCard: String,
    @SerializedName("type")
    private var type: String,
    @SerializedName("masked_pan")
    private var maskedPan: String,
    @SerializedName("expiration")
    private var expiration: String
)
