/*
 * A chosen payment method with its selection ID.
 */
package com.evnevik.customer.data.model.payment

data class PaymentChoice(
    val method: String,
    val selectionID: String
) {
    /**
     * The comparisons are case-sensitive, so "card" sets no flag.
     */
    val isCard get() = method == "CARD"

    val isCash get() = method == "CASH"

    val isAccount get() = method == "ACCOUNT"

    val isGooglePay get() = method == "GOOGLEPAY"
}
