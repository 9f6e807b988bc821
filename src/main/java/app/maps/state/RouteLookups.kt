package app.maps.state

import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.request.RequestGetRoute
import com.google.android.gms.maps.model.LatLng
import result.Result
import result.SuccessResult
import talvania.MapsRepository
import talvania.RouteLookup

/**
 * The driving route from start through the waypoints to end, from the route cache when the same
 * stops were asked before, else from the Routes API.
 */
suspend fun MapsRepository.fetchRoute(start: LatLng, end: LatLng, waypoints: List<LatLng>): Result {
    val pathKey = (listOf(start) + waypoints + listOf(end)).map { WayPoint(latitude = it.latitude, longitude = it.longitude) }
    routeCache[pathKey]?.let { return SuccessResult(it) }
    val request = RequestGetRoute(
        routeWaypoint(start),
        routeWaypoint(end),
        ArrayList(waypoints.map { routeWaypoint(it) }),
    )
    return safeApiCall(Unit) { RouteLookup(this, request, pathKey).invoke() }
}

private fun routeWaypoint(latLng: LatLng) = RequestGetRoute.Waypoint(
    RequestGetRoute.Waypoint.Location(RequestGetRoute.Waypoint.Location.LatLng(latLng.latitude, latLng.longitude))
)
