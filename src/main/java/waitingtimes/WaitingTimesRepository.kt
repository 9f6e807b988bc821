package waitingtimes

import app.database.BaseRepository
import com.evnevik.customer.data.model.result.getWaitingTimes.GetWaitingTimesError
import result.Result

/**
 * Waiting times of the tenant's vehicle types around a position; callers reach the web service
 * through this property.
 */
class WaitingTimesRepository(val waitingTimesApi: WaitingTimesApi) : BaseRepository() {

    /**
     * Any failure thrown by the call is mapped to the generic waiting-times error.
     */
    suspend fun getWaitingTimes(latitude: Double, longitude: Double): Result =
        safeApiCall(GetWaitingTimesError.Error(), WaitingTimesFetch(this, latitude, longitude))
}
