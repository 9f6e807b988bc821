/*
 * Failure result for bookings fetches, carrying only a message string.
 */
package com.evnevik.customer.data.model.result.getBookingsR0

sealed class GetBookingsR0Error {
    data class Error(val message: String) : GetBookingsR0Error()
}
