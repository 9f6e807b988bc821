/*
 * Waiting-times failure, with a fixed default message used when none is passed.
 */
package com.evnevik.customer.data.model.result.getWaitingTimes

sealed class GetWaitingTimesError {
    data class Error(private val message: String = "Error fetching prices") : GetWaitingTimesError()
}
