/*
 * Success result for waiting times, wrapping one WaitingTimes value for the caller to read.
 */
package com.evnevik.customer.data.model.result.getWaitingTimes

import com.evnevik.customer.data.model.booking.tenant.WaitingTimes

sealed class GetWaitingTimesSuccess {
    data class Success(val waitingTimes: WaitingTimes) : GetWaitingTimesSuccess()
}
