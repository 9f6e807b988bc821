/*
 * Sealed failure type whose Error case keeps a private, mutable message string.
 */
package com.evnevik.customer.data.model.result.updatePaymentMethod

sealed class UpdatePaymentMethodError {
    data class Error(private var message: String):UpdatePaymentMethodError()
}
