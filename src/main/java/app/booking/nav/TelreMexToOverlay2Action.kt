/*
 * Navigation directions for R.id.action_telreMex_to_overlay2 that carry an optional pickup
 * location and a home-screen flag. The keys match those read by
 * Overlay2CabFragmentArgs.fromBundle.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable

data class TelreMexToOverlay2Action(
    val location: WayPoint?,
    val isFromHomeScreen: Boolean
) : NavDirections {

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // A null location is still stored under its key, and the reader then returns null. If
            // WayPoint implemented neither interface, the key would be left out without an error.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            // Always written, so the reader never falls back to its false default for bundles
            // built here.
            result.putBoolean("isFromHomeScreen", this.isFromHomeScreen)
            return result
        }

    override val actionId: Int
        get() = R.id.action_telreMex_to_overlay2

    override fun toString(): String =
        "ActionTelreMexToOverlay2(location=$location, isFromHomeScreen=$isFromHomeScreen)"
}
