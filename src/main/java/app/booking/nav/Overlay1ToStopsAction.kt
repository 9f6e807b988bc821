/*
 * Describes the navigation step from the first overlay to the stops screen. It carries an optional
 * focused waypoint, an optional waypoint array and flags for editing pickup or drop-off. The
 * navigation library reads actionId and the bundle built by arguments.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable
import java.util.Arrays
import androidx.navigation.NavDirections

class Overlay1ToStopsAction(
    val location: WayPoint?,
    val waypoints: Array<WayPoint?>?,
    val editPickup: Boolean,
    val editDropoff: Boolean
) : NavDirections {
    override val actionId: Int get() {
        return R.id.action_overlay1_to_stops
    }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Location is stored as Parcelable or Serializable depending on WayPoint's type, and
            // is omitted if it is neither.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", location)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", location as Serializable?)
            }
            // A null array is stored as a null value under "waypoints".
            result.putParcelableArray("waypoints", waypoints as Array<out Parcelable?>?)
            result.putBoolean("editPickup", editPickup)
            result.putBoolean("editDropoff", editDropoff)
            return result
        }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Overlay1ToStopsAction) return false
        return (
                location == other.location &&
                waypoints == other.waypoints &&
                editPickup == other.editPickup &&
                editDropoff == other.editDropoff
                )
    }

    @Override
    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        // contentHashCode hashes the elements and gives 0 for a null array. With a null location,
        // a null array and both flags false, the result goes 0, 0, 1237, then 31 * 1237 + 1237 =
        // 39584.
        result = 31 * result + waypoints.contentHashCode()
        result = 31 * result + editPickup.hashCode()
        result = 31 * result + editDropoff.hashCode()
        return result
    }

    @Override
    override fun toString(): String {
        // Arrays.toString lists the elements, or prints "null" for a null array.
        val waypointsText = Arrays.toString(waypoints)
        return "ActionOverlay1ToStops(location=$location, waypoints=$waypointsText, editPickup=$editPickup, editDropoff=$editDropoff)"
    }
}
