/*
 * Closed set of verification failure outcomes, so callers can match every case exhaustively with
 * when.
 */
package com.evnevik.customer.data.model.result

sealed class VerificationError {
    data class Error(val message: String) : VerificationError() // Specific error with a message
    data object ExceededRetryLimit : VerificationError()
    data object Forbidden : VerificationError()
}
