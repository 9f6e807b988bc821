/*
 * Success outcome of a pickup update: a single object with no data.
 */
package com.evnevik.customer.data.model.result.updatePickup

sealed class UpdatePickupSuccess {
    object Success : UpdatePickupSuccess()
}
