package app.stops

import android.os.Bundle
import app.support.SdkUtils
import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class StopsRouteFragmentArgs(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StopsRouteFragmentArgs {
            // Parsing is delegated to SdkUtils, which builds the whole args object from the
            // bundle.
            return SdkUtils.parseRouteArgs(bundle)
        }
    }

    override fun toString(): String {
        // contentToString prints the array's elements, where the default array toString would
        // print only its identity.
        val waypointsString = waypoints?.contentToString()
        return "Stops2RouteFragmentArgs(location=$location, waypoints=$waypointsString)"
    }
}
