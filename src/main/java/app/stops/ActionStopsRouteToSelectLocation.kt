/*
 * Describes the navigation action from the stops route to location selection, packing the waypoint
 * order, optional map bias bounds and an optional waypoint into a Bundle.
 * SelectLocationFragmentArgs.fromBundle reads back the same key strings, so those keys must stay
 * identical on both sides.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLngBounds
import java.io.Serializable

data class ActionStopsRouteToSelectLocation(
    val waypointOrder: Int,
    val biasBounds: LatLngBounds?,
    val location: WayPoint?
) : NavDirections {

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Unlike the other two keys, this one uses the snake_case spelling waypoint_order, and
            // the args reader uses that same spelling.
            result.putInt("waypoint_order", this.waypointOrder)
            // Each nullable value is written under its key even when it is null; a key would be
            // skipped only for a type that is neither Parcelable nor Serializable.
            if (Parcelable::class.java.isAssignableFrom(LatLngBounds::class.java)) {
                result.putParcelable("biasBounds", this.biasBounds as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LatLngBounds::class.java)) {
                result.putSerializable("biasBounds", this.biasBounds as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            return result
        }

    override val actionId: Int
        get() = R.id.action_stopsRoute_to_selectLocation

    override fun toString(): String = "ActionStopsRouteToSelectLocation(waypointOrder=$waypointOrder, biasBounds=$biasBounds, location=$location)"
}
