/*
 * Failure outcome of a pickup update, carrying only a message string.
 */
package com.evnevik.customer.data.model.result.updatePickup

sealed class UpdatePickupError {
    data class Error(val message: String) : UpdatePickupError()
}
