/*
 * Fetches waiting times for a coordinate through the repository's safeApiCall wrapper, running a
 * WaitingTimesFetch for that latitude and longitude. It emits the resulting list to
 * dateTimeUpdates when the call succeeds, and null for any other result, so observers get both
 * outcomes on one flow.
 */
package rides.viewmodel.jobs

import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesError
import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.EditDateTimeViewModel
import result.SuccessResult
import waitingtimes.WaitingTimesFetch

/**
 * Fetch waiting times for the current location after date/time change
 */
suspend fun EditDateTimeViewModel.editDateTimeWaitingTimes(lat: Double, lng: Double) {
    when (val waitingTimesResult =
        this.waitingTimesRepository
            .safeApiCall(GetWaitingTimesError.Error(), WaitingTimesFetch(this.waitingTimesRepository, lat, lng))
    ) {
        is SuccessResult -> {
            val waitingTimesSuccess = waitingTimesResult.data as GetWaitingTimesSuccess.Success
            val waitingTimes = waitingTimesSuccess.waitingTimes
            dateTimeUpdates.emit(waitingTimes)
        }

        else -> dateTimeUpdates.emit(null)
    }
}
