/*
 * Failure result when a booking cannot be fetched, with a message that must be supplied.
 */
package com.evnevik.customer.data.model.result.getBooking

sealed class GetBookingError {
    data class Error(
        val message: String
    ): GetBookingError()
}
