/*
 * Sealed failure type whose Error case holds a private, mutable message string.
 */
package com.evnevik.customer.data.model.result.updateBooking

sealed class UpdateBookingError {
    data class Error(private var message: String): UpdateBookingError()
}
