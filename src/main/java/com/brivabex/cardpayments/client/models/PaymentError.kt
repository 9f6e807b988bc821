package com.brivabex.cardpayments.client.models

data class PaymentError(val code: Int, val timeStamp: Long, val errorId: String) : Exception() {
    // Hash and text follow the order code, errorId, timeStamp rather than the constructor order
    override fun hashCode(): Int =
        (code.hashCode() * 31 + errorId.hashCode()) * 31 + timeStamp.hashCode()

    /**
     * Overrides the data class text so fields print in code, errorId, timeStamp order.
     */
    override fun toString(): String =
        "PaymentError(code=$code, errorId=$errorId, timeStamp=$timeStamp)"
}
