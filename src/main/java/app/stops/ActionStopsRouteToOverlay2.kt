/*
 * Describes one navigation action that carries an optional waypoint and a home-screen flag. The
 * navigation controller reads actionId to choose the destination and reads arguments to build the
 * Bundle it passes on.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionStopsRouteToOverlay2(
    val location: WayPoint?,
    val isFromHomeScreen: Boolean
) : NavDirections {

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The type check decides how the waypoint is stored. A null location is still written
            // under the location key, and the key is left out only if WayPoint were neither
            // Parcelable nor Serializable.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            result.putBoolean("isFromHomeScreen", this.isFromHomeScreen)
            return result
        }

    override val actionId: Int
        get() = R.id.action_stopsRoute_to_overlay_2

    override fun toString(): String = "ActionStopsRouteToOverlay2(location=$location, isFromHomeScreen=$isFromHomeScreen)"
}
