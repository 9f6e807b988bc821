/*
 * Reports a failure to fetch saved places through ErrorResult.message when invoked.
 */
package savedplaces

import result.ErrorResult

class FetchFailureHandler : () -> Unit {
    override fun invoke() {
        ErrorResult.message("Failed to fetch Saved Places")
    }

    companion object {
        val instance = FetchFailureHandler()
    }
}
