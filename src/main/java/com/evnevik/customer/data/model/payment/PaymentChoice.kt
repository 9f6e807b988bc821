package com.evnevik.customer.data.model.payment

data class PaymentChoice(
    val method: String,
    val selectionID: String
) {
    /**
     * The method comparisons are case-sensitive and exact, so an unknown method matches none of
     * them.
     */
    fun isCard() = method == "CARD"

    fun isCash() = method == "CASH"

    fun isAccount() = method == "ACCOUNT"

    fun isGooglePay() = method == "GOOGLEPAY"
}
