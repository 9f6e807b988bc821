package selsafen

import vehicleinfo.VehicleInfoRepository
import result.ErrorResult
import result.Result
import result.SuccessResult

/**
 * Cabs on the map, read from the fleet positions service, besides the tracked vehicle's info.
 */
class SelsaFenRepository(val webService: SelsaFenWebService) : VehicleInfoRepository(webService) {

    /**
     * The cabs in the given states around the position; a failed call gives an ErrorResult with
     * the HTTP status message.
     */
    suspend fun fetchVehicles(
        states: List<String>,
        vehicleType: String?,
        latitude: Double,
        longitude: Double,
        limit: Int,
        maxAgeSeconds: Long,
    ): Result = safeApiCall("Error fetching vehicles") {
        val response = webService.getVehicles(states, vehicleType, latitude, longitude, limit, maxAgeSeconds)
        if (response.isSuccessful) {
            SuccessResult(response.body().orEmpty().values.toList())
        } else {
            ErrorResult(response.message())
        }
    }
}
