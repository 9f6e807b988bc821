/*
 * Fetches a route for a request, then decodes each returned route's encoded polyline into LatLng
 * points and joins them into one list. The result is cached in the repository's routeCache under
 * pathKey. A response that is not successful gives ErrorResult(Unit). A successful one with no
 * routes caches and returns an empty list.
 */
package talvania

import com.evnevik.customer.data.model.request.RequestGetRoute
import com.google.android.gms.maps.model.LatLng
import result.ErrorResult
import result.Result
import result.SuccessResult

class RouteLookup(
    val repository: MapsRepository,
    val request: RequestGetRoute,
    val pathKey: List<com.evnevik.customer.data.model.booking.tenant.WayPoint?>,
) {

    suspend fun invoke(): Result {
        val call = repository.service.computeRoutes(request, repository.apiKey)
        val response = call.body()
        // Success is judged by the HTTP status here, not by the body's contents.
        val result = if (call.isSuccessful) {
            val routes = response?.routes
            val components = ArrayList<LatLng>()

            if (routes != null) {
                routes.forEach { route ->
                    val encodedPath = route.polyline.encodedPolyline

                    val decodedPath = ArrayList<LatLng>()

                    var len = encodedPath.length
                    var index = 0
                    var lat = 0
                    var lng = 0

                    // Each loop pass reads one latitude delta and one longitude delta and adds
                    // them to running totals, so every point is an offset from the previous one.
                    while (index < len) {
                        var temp = 0
                        var shift = 0
                        var result = 0
                        do {
                            // Each character is shifted down by 63 to give a 6-bit chunk. The low
                            // 5 bits are data, and bit 0x20 means another chunk follows. For
                            // example, 'A' gives 2, which ends the value with result 2.
                            temp = encodedPath[index++].code - 63
                            result = result or ((temp and 0x1f) shl shift)
                            shift += 5

                        } while (temp >= 0x20)
                        // The low bit marks a negative value: result 2 gives +1, and result 3
                        // gives (1).inv(), which is -2.
                        lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1

                        shift = 0
                        result = 0
                        do {
                            temp = encodedPath[index++].code - 63
                            result = result or ((temp and 0x1f) shl shift)
                            shift += 5
                        } while (temp >= 0x20)

                        lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1

                        // Totals are kept in units of 1e-5 degrees, so a latitude total of 3850000
                        // becomes 38.5.
                        decodedPath.add(LatLng(lat / 100000.0, lng / 100000.0))
                    }

                    components.addAll(decodedPath)
                }
            }

            // Removes the oldest-inserted key when 100 entries are held.
            if (repository.routeCache.size == 100) {
                repository.routeCache.remove(repository.routeCache.keys.first())
            }

            repository.routeCache[pathKey] = components
            SuccessResult(components)
        } else {
            ErrorResult(Unit)
        }
        return result
    }
}
