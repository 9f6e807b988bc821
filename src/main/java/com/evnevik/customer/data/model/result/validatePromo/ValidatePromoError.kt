/*
 * Promo validation failures: Invalid carries nothing, while Error carries a message string.
 */
package com.evnevik.customer.data.model.result.validatePromo

sealed class ValidatePromoError {
    object Invalid : ValidatePromoError()
    data class Error(val message: String) : ValidatePromoError()
}
