package com.evnevik.customer.data.model.result.addPaymentMethod

import com.google.gson.annotations.SerializedName

/**
 * Card details returned after adding a method; only recurringDetailReference is required.
 */
data class AdditionalData(
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("paymentMethod")
    private val paymentMethodType: String?,
    @SerializedName("cardBin")
    val cardBin: String?,
    @SerializedName("cardHolderName")
    val cardHolderName: String?,
    @SerializedName("cardSummary")
    val cardSummary: String?,
    @SerializedName("recurring.recurringDetailReference")
    val recurringDetailReference: String
) {

    // Numeric card brand code for the payment method type, or null when the type is not recognised
    val paymentMethodCode: Int?
        get() = when (paymentMethodType) {
            // Example: "visa" gives 1, "mc" gives 3 and "maestro" gives 4; the comparison is
            // case-sensitive.
            PAYMENT_METHOD_TYPE_VISA -> 1
            PAYMENT_METHOD_TYPE_MASTERCARD -> 3
            PAYMENT_METHOD_TYPE_MAESTRO -> 4
            else -> null
        }
}
