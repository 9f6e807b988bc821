/*
 * Describes one navigation action that carries an optional WayPoint and a home-screen flag to its
 * destination. The navigation library reads actionId to pick the route and arguments to fill the
 * destination's bundle, while equals, hashCode and toString work on the same two values.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable

class ActionStops1MainToOverlay2(
    val location: WayPoint?,
    val isFromHomeScreen: Boolean
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_stops1Main_to_overlay2

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check runs on the WayPoint class, not on the value, so a null location is still
            // stored under "location"; if WayPoint is neither Parcelable nor Serializable, the key
            // is left out and no error is raised.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            result.putBoolean("isFromHomeScreen", this.isFromHomeScreen)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionStops1MainToOverlay2) return false

        if (this.location != other.location) return false
        if (this.isFromHomeScreen != other.isFromHomeScreen) return false
        return true
    }

    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + isFromHomeScreen.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionStops1MainToOverlay2(location=$location, isFromHomeScreen=$isFromHomeScreen)"
    }
}
