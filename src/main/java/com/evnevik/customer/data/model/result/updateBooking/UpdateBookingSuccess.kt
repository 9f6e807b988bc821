/*
 * Sealed success type with a Success singleton object that carries no data.
 */
package com.evnevik.customer.data.model.result.updateBooking

sealed class UpdateBookingSuccess {
    object Success: UpdateBookingSuccess()
}
