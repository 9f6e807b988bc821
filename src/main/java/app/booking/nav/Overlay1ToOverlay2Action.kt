/*
 * Describes the navigation step from the first overlay to the second, with an optional waypoint
 * and a home-screen flag. The navigation library reads actionId and arguments, and equals/hashCode
 * treat instances with the same values as equal.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable
import androidx.navigation.NavDirections

class Overlay1ToOverlay2Action(
    val location: WayPoint?,
    val isFromHomeScreen: Boolean
) : NavDirections {
    override val actionId: Int get() {
        return R.id.action_overlay1_to_overlay2
    }

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The waypoint type is checked at run time and stored as Parcelable or as
            // Serializable; if it is neither, the "location" key is left out of the bundle.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", location)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", location as Serializable?)
            }
            result.putBoolean("isFromHomeScreen", isFromHomeScreen)
            return result
        }

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Overlay1ToOverlay2Action) return false
        return location == other.location && isFromHomeScreen == other.isFromHomeScreen
    }

    @Override
    override fun hashCode(): Int {
        // Example: a null location gives 0, then 31 * 0 + false.hashCode() (1237) = 1237.
        var result = location?.hashCode() ?: 0
        result = 31 * result + isFromHomeScreen.hashCode()
        return result
    }

    @Override
    override fun toString(): String {
        return "ActionOverlay1ToOverlay2(location=$location, isFromHomeScreen=$isFromHomeScreen)"
    }
}
