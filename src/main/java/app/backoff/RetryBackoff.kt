/*
 * Tracks consecutive failures and computes the earliest time the next attempt may run. Each
 * updateBackoff call counts one more failure, then sets nextAttemptTimeMs from the clock: a fixed
 * 24 hours for status 400 or 404, otherwise a randomized exponential delay capped at four hours.
 * The no-argument constructor starts with zero failures and a next attempt time of -1.
 */
package app.backoff

import app.profile.verify.AppHelper
import kotlin.math.min
import kotlin.math.pow

class RetryBackoff {
    var failureCount: Long
    var nextAttemptTimeMs: Long
    val clock: AppHelper

    constructor(
            failureCount : Long,
            nextAttemptTimeMs : Long,
            whiteListedOems: Set<String>
    ) {
        this.failureCount = failureCount
        this.nextAttemptTimeMs = nextAttemptTimeMs
        clock = AppHelper()
    }

    constructor() {
        failureCount = 0L
        nextAttemptTimeMs = NEXT_ATTEMPT_TIME_IMMEDIATE
        clock = AppHelper()
    }

    fun updateBackoff(errorStatusCode: Int) {
        failureCount += 1
        if (errorStatusCode == STATUS_CODE_BAD_REQUEST || errorStatusCode == STATUS_CODE_NOT_FOUND) {
            // For a bad request or not found, the next attempt waits a fixed 24 hours
            nextAttemptTimeMs = clock.currentTimeInMs() + BACKOFF_24_HOUR
            return
        }

        // Random factor between 1.0 and 1.5 applied to the exponent, capped at four hours
        val randomFactor = Math.random() * 0.5 + 1.0
        // The randomness is in the exponent, not the result. For example, failureCount 3 with
        // factor 1.2 gives 2^3.6 ≈ 12.1, so about 12125 ms. Because 2^x * 1000 passes the cap once
        // x exceeds about 13.8, every delay from the 14th failure on is four hours.
        val backoffTime = (2.0.pow(failureCount * randomFactor) * 1000.0).toLong()
        nextAttemptTimeMs = clock.currentTimeInMs()
        nextAttemptTimeMs += min(backoffTime, FOUR_HOURS_IN_MILLIS)
    }

    companion object {
        private const val NEXT_ATTEMPT_TIME_IMMEDIATE = -1L
        private const val STATUS_CODE_BAD_REQUEST = 400
        private const val STATUS_CODE_NOT_FOUND = 404
        private const val BACKOFF_24_HOUR = 86400000L
        private const val FOUR_HOURS_IN_MILLIS = 14400000L
    }

}
