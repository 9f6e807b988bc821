/*
 * Failure result whose message falls back to a default text when omitted.
 */
package com.evnevik.customer.data.model.result.getPayment

sealed class GetPaymentError {
    data class Error(val message: String = "Error adding payment method"): GetPaymentError()
}
