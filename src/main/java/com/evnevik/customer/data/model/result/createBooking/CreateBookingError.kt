/*
 * Failure outcomes of creating a booking: three fixed cases plus a fallback carrying a message.
 */
package com.evnevik.customer.data.model.result.createBooking

sealed class CreateBookingError {
    object FullyBooked : CreateBookingError()
    object PrebookDenied : CreateBookingError()
    object InvalidVoucher : CreateBookingError()
    data class Error(private val message: String) : CreateBookingError()
}
