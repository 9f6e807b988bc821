package repository

import result.Result
import vehicleinfo.VehicleInfoRepository
import kotlin.coroutines.Continuation

/**
 * The vehicle-info call of a tracked ride, run by the repository's safeCall.
 */
class VehicleInfoRequest(
    private val repository: VehicleInfoRepository,
    private val vehicleId: String,
    private val completion: Continuation<Result>?,
) : suspend () -> Result {
    override suspend fun invoke(): Result = repository.getVehicleInfo(vehicleId)
}
