/*
 * Navigation directions for R.id.action_telreMex_to_selectLocation. They carry a waypoint index,
 * optional map bounds and an optional location in a fresh Bundle on each read. Nullable values are
 * stored under their keys even when null, and a type that is neither Parcelable nor Serializable
 * is left out without an error.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLngBounds
import java.io.Serializable

data class TelreMexToSelectLocationAction(
    val waypointOrder: Int,
    val biasBounds: LatLngBounds?,
    val location: WayPoint?
) : NavDirections {

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // This key is snake_case while the others are camelCase, and the destination must read
            // exactly waypoint_order.
            result.putInt("waypoint_order", this.waypointOrder)
            // Same Parcelable-first choice as for location, and the bounds may be null.
            if (Parcelable::class.java.isAssignableFrom(LatLngBounds::class.java)) {
                result.putParcelable("biasBounds", this.biasBounds)
            } else if (Serializable::class.java.isAssignableFrom(LatLngBounds::class.java)) {
                result.putSerializable("biasBounds", this.biasBounds as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            return result
        }

    override val actionId: Int
        get() = R.id.action_telreMex_to_selectLocation

    override fun toString(): String =
        "ActionTelreMexToSelectLocation(waypointOrder=$waypointOrder, biasBounds=$biasBounds, location=$location)"
}
