/*
 * Success outcome of a pickup date-time update, with no attached data.
 */
package com.evnevik.customer.data.model.result.updatePickupDateTime

sealed class UpdatePickupDateTimeSuccess {
    object Success : UpdatePickupDateTimeSuccess()
}
