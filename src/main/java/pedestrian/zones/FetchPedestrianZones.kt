/*
 * Fetches pedestrian zones around an origin and radius fixed at construction, going through the
 * repository's web service. It wraps the outcome in a Result, where a success holds the body's
 * current zone and its zone list.
 */
package pedestrian.zones

import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesError
import com.evnevik.customer.data.model.result.getPedestrianZones.GetPedestrianZonesSuccess
import com.google.android.gms.maps.model.LatLng
import result.ErrorResult
import result.Result
import result.SuccessResult

class FetchPedestrianZones(
    private val repository: PedestrianZonesRepository,
    private val origin: LatLng,
    private val radius: Double,
) {
    // A failed response is reported with the HTTP status message.
    suspend operator fun invoke(): Result {
        // The origin is split into separate latitude and longitude query values, which are sent
        // with the radius.
        val response = repository.pedestrianZonesWebService.getPedestrianZones(
            latitude = origin.latitude,
            longitude = origin.longitude,
            radius = radius,
        )
        return if (response.isSuccessful) {
            val zones = response.body()!!
            SuccessResult(GetPedestrianZonesSuccess.Success(zones.currentPedestrianZone, zones.pedestrianZones))
        } else {
            ErrorResult(GetPedestrianZonesError.Error(response.message()))
        }
    }
}
