/*
 * Rebuilds the Overlay2Cab screen arguments from a Bundle. It reads the keys location and
 * isFromHomeScreen, which TelreMexToOverlay2Action writes. A missing key gives a null location or
 * a false flag rather than an error.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import java.io.Serializable

data class Overlay2CabFragmentArgs(
    val location: WayPoint?,
    val isFromHomeScreen: Boolean
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): Overlay2CabFragmentArgs {
            val location: WayPoint?
            if (bundle.apply { classLoader = Overlay2CabFragmentArgs::class.java.classLoader }.containsKey("location")) {
                // Once the key is present, a WayPoint that implements neither interface throws
                // instead of being read.
                location = if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java) ||
                    Serializable::class.java.isAssignableFrom(WayPoint::class.java)
                ) {
                    // The nullable cast keeps a stored null as null, but a value of any other type
                    // throws ClassCastException.
                    bundle["location"] as WayPoint?
                } else {
                    throw UnsupportedOperationException(
                        "${WayPoint::class.java.name} must implement Parcelable or Serializable " +
                            "or must be an Enum."
                    )
                }
            } else {
                location = null
            }
            val isFromHomeScreen = if (bundle.containsKey("isFromHomeScreen")) {
                bundle.getBoolean("isFromHomeScreen")
            } else {
                false
            }
            return Overlay2CabFragmentArgs(location, isFromHomeScreen)
        }
    }
}
