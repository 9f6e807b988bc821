/*
 * Failure result for adding a payment method, carrying one message string.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

sealed class AddPaymentMethodError {
    data class Error(
        val message: String
    ): AddPaymentMethodError()
}
