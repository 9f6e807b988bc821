/*
 * Builds the navigation request from the second overlay to the stops screen. It packs an optional
 * location, an optional waypoint array and two edit flags into a Bundle under fixed keys, which
 * the destination must read back by the same names.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionOverlay2ToStops(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?,
    val editPickup: Boolean,
    val editDropoff: Boolean
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_overlay2_to_stops

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check is made on the WayPoint class, not on the value, so a null location is
            // still stored under its key. If WayPoint is neither Parcelable nor Serializable, the
            // key is left out.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", location as Serializable?)
            }
            result.putParcelableArray("waypoints", waypoints as Array<out Parcelable?>?)
            result.putBoolean("editPickup", editPickup)
            result.putBoolean("editDropoff", editDropoff)
            return result
        }
}
