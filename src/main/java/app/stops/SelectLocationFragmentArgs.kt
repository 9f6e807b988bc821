/*
 * Rebuilds the select-location arguments from a navigation Bundle, reading the keys that
 * ActionStopsRouteToSelectLocation writes. Every argument is optional, so an empty Bundle yields
 * order 1 with no bounds and no waypoint.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.google.android.gms.maps.model.LatLngBounds
import java.io.Serializable

data class SelectLocationFragmentArgs(
    val waypointOrder: Int,
    val biasBounds: LatLngBounds?,
    val location: WayPoint?
) : androidx.navigation.NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectLocationFragmentArgs {
            // The class loader is set before any read so that parcelled WayPoint and LatLngBounds
            // values can be unpacked. A missing waypoint_order falls back to 1, which the picker's
            // click listener maps to pickup.
            val hasOrder = if (bundle.apply { classLoader = SelectLocationFragmentArgs::class.java.classLoader }.containsKey("waypoint_order")) bundle.getInt("waypoint_order") else 1
            val bounds = if (bundle.containsKey("biasBounds")) {
                // This throws only if the class is neither Parcelable nor Serializable. A key that
                // is present but holds null yields null, and a value of another type fails the
                // cast.
                if (Parcelable::class.java.isAssignableFrom(LatLngBounds::class.java) || Serializable::class.java.isAssignableFrom(LatLngBounds::class.java)) {
                    bundle.get("biasBounds") as LatLngBounds?
                } else {
                    throw UnsupportedOperationException(LatLngBounds::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else null
            val waypoint = if (bundle.containsKey("location")) {
                if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java) || Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                    bundle.get("location") as WayPoint?
                } else {
                    throw UnsupportedOperationException(WayPoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else null
            return SelectLocationFragmentArgs(hasOrder, bounds, waypoint)
        }
    }

    override fun toString(): String = "SelectLocationFragmentArgs(waypointOrder=$waypointOrder, biasBounds=$biasBounds, location=$location)"
}
