/*
 * Calls the geocode endpoint for one point and turns the answer into a WayPoint. The WayPoint
 * holds a street address, a locality and the rounded coordinates. Success is judged only by the
 * body's status field, so a missing body or any other status gives ErrorResult(Unit). On success
 * the WayPoint is stored in the repository's geocodeCache under the unrounded LatLng before being
 * returned.
 */
package talvania

import com.google.android.gms.maps.model.LatLng
import result.ErrorResult
import result.Result
import result.SuccessResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ReverseGeocodeLookup(
    val repository: MapsRepository,
    val latLngText: String,
    val resultTypes: String,
    val latitude: Double,
    val longitude: Double,
    val latLng: LatLng,
) {

    suspend fun invoke(): Result {
        val call = repository.service.geocode(latLngText, repository.apiKey, "en", resultTypes)
        val response = call.body()
        val result = if (response?.status == "OK") {
            // The street number is read from remote config on every successful lookup.
            val streetNumberEnabled =
                FirebaseRemoteConfig.getInstance().getBoolean("reverse_geocoding_street_number_enabled")

            var streetNumber = ""
            var street = ""
            var locality = ""
            response?.results?.let { results ->
                for (result in results) {
                    for (component in result.addressComponents) {
                        // The first matching branch wins, so a component typed both "route" and
                        // "locality" fills only street. Within each field, the first non-blank
                        // value across all results is kept.
                        when {
                            component.types.contains("route") -> {
                                if (street.isBlank()) {
                                    street = component.name
                                }
                            }

                            component.types.contains("locality") -> {
                                if (locality.isBlank()) {
                                    locality = component.name
                                }
                            }

                            streetNumberEnabled && component.types.contains("street_number") -> {
                                if (streetNumber.isBlank()) {
                                    // The leading space joins the number after the street, e.g.
                                    // street "Main St" and number "12" give the address "Main St
                                    // 12". When the flag is off, the address is the street alone.
                                    streetNumber = " " + component.name
                                }
                            }
                        }
                    }
                }
            }
            val computedWayPoint =
                com.evnevik.customer.data.model.booking.tenant.WayPoint(
                    address = "$street$streetNumber",
                    locality = locality,
                    latitude = latitude,
                    longitude = longitude,
                )

            // Removes the oldest-inserted key when 10 entries are held, which keeps the cache from
            // growing past that size through this path.
            if (repository.geocodeCache.size == 10) {
                repository.geocodeCache.remove(repository.geocodeCache.keys.first())
            }
            repository.geocodeCache[latLng] = computedWayPoint
            SuccessResult(computedWayPoint)
        } else {
            ErrorResult(Unit)
        }
        return result
    }
}
