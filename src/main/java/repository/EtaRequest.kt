package repository

import result.Result
import vehicleinfo.VehicleInfoRepository
import kotlin.coroutines.Continuation

/**
 * The ETA call of a tracked booking, run by the repository's safeCall.
 */
class EtaRequest(
    private val repository: VehicleInfoRepository,
    private val bookingId: String,
    private val completion: Continuation<Result>?,
) : suspend () -> Result {
    override suspend fun invoke(): Result = repository.getEta(bookingId)
}
