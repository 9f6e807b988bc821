/*
 * Rebuilds the stops route arguments from a Bundle, reading an optional parcelled waypoint and an
 * optional array of waypoints; a missing key gives null.
 */
package app.stops

import android.os.Bundle
import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class StopsRouteFragmentArgs(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StopsRouteFragmentArgs {
            bundle.classLoader = StopsRouteFragmentArgs::class.java.classLoader
            // Both arguments are optional and default to null.
            val location = if (bundle.containsKey("location")) bundle.getParcelable<WayPoint>("location") else null
            val waypoints = if (bundle.containsKey("waypoints")) {
                // Each array element is cast to WayPoint, so a non-WayPoint Parcelable in the
                // array throws ClassCastException. A key holding null yields null rather than an
                // empty array.
                bundle.getParcelableArray("waypoints")?.map { it as WayPoint }?.toTypedArray()
            } else null
            return StopsRouteFragmentArgs(location, waypoints)
        }
    }

    override fun toString(): String {
        val waypointsString = waypoints?.contentToString()
        return "Stops2RouteFragmentArgs(location=$location, waypoints=$waypointsString)"
    }
}
