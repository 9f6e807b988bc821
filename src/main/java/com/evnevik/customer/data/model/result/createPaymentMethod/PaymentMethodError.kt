/*
 * Failure result for creating a payment method, carrying a message.
 */
package com.evnevik.customer.data.model.result.createPaymentMethod

sealed class PaymentMethodError {
    data class Error(val message: String): PaymentMethodError()
}
