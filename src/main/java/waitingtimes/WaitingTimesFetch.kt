package waitingtimes

import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesError
import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesSuccess
import result.ErrorResult
import result.Result
import result.SuccessResult

/**
 * One waiting-times request at a fixed position, run by the repository's safeApiCall.
 */
class WaitingTimesFetch(
    private val repository: WaitingTimesRepository,
    private val latitude: Double,
    private val longitude: Double,
) : suspend () -> Result {

    // A failed response is reported with the HTTP status message.
    override suspend fun invoke(): Result {
        val response = repository.waitingTimesApi.getWaitingTimes(latitude, longitude)
        return if (response.isSuccessful) {
            SuccessResult(GetWaitingTimesSuccess.Success(response.body()!!))
        } else {
            ErrorResult(GetWaitingTimesError.Error(response.message()))
        }
    }
}
