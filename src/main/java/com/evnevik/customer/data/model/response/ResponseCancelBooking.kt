/*
 * Outcome of cancelling a booking: either the Success or the Failure singleton.
 */
package com.evnevik.customer.data.model.response

sealed class ResponseCancelBooking {
    object Success : ResponseCancelBooking()
    object Failure : ResponseCancelBooking()
}
