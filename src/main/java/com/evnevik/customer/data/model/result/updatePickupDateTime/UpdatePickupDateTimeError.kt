/*
 * Failure outcome of a pickup date-time update, holding only a message string.
 */
package com.evnevik.customer.data.model.result.updatePickupDateTime

sealed class UpdatePickupDateTimeError {
    data class Error(val message: String) : UpdatePickupDateTimeError()
}
