package app.stops

import android.os.Bundle
import androidx.navigation.NavArgs
import app.tracking.TrackingPickupArgsParser
import com.evnevik.customer.data.model.booking.tenant.WayPoint

data class Stops1MainFragmentArgs(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?,
    val editPickup: Boolean,
    val editDropoff: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): Stops1MainFragmentArgs {
            // Parsing is delegated to TrackingPickupArgsParser rather than read here, so argument
            // keys and defaults are defined there.
            return TrackingPickupArgsParser.parseArgs(bundle)
        }
    }
}
