/*
 * Failure result for deleting a payment method; the message has a default when omitted.
 */
package com.evnevik.customer.data.model.result.deletePaymentMethod

sealed class DeletePaymentMethodError {
    data class Error(val message: String = "Error adding payment method"): DeletePaymentMethodError()
}
