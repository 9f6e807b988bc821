/*
 * Carries the pickup and dropoff waypoints that the distance overlay screen needs, and rebuilds
 * them from a navigation Bundle. fromBundle reads pickup first, then dropoff, and throws rather
 * than returning partial arguments: a missing key or a null value throws IllegalArgumentException,
 * while a WayPoint type that is neither Parcelable nor Serializable throws
 * UnsupportedOperationException.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import java.io.Serializable

/**
 * Arguments data class for the overlay distance screen navigation
 */
data class OverlayDistanceFragmentArgs (

    val pickupWaypoint: WayPoint,
    val dropoffWaypoint: WayPoint
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverlayDistanceFragmentArgs {
            // The bundle should use the app's class loader before any get call, or the platform
            // may fail to recreate WayPoint objects while unparcelling.
            bundle.classLoader = OverlayDistanceFragmentArgs::class.java.classLoader

            // Pickup is validated first, so a bundle missing both waypoints reports only
            // pickupWaypoint.
            val pickupWaypoint: WayPoint = if (bundle.containsKey("pickupWaypoint")) {
                if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java) ||
                    Serializable::class.java.isAssignableFrom(WayPoint::class.java)
                ) {
                    (bundle.get("pickupWaypoint") as WayPoint?)
                        ?: throw IllegalArgumentException("Argument \"pickupWaypoint\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        "${WayPoint::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"pickupWaypoint\" is missing and does not have an android:defaultValue")
            }

            // Same three outcomes as for pickup: the value, an IllegalArgumentException for a
            // missing key or a null, or an UnsupportedOperationException for an unsupported type.
            val dropoffWaypoint: WayPoint = if (bundle.containsKey("dropoffWaypoint")) {
                if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java) ||
                    Serializable::class.java.isAssignableFrom(WayPoint::class.java)
                ) {
                    (bundle.get("dropoffWaypoint") as WayPoint?)
                        ?: throw IllegalArgumentException("Argument \"dropoffWaypoint\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        "${WayPoint::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"dropoffWaypoint\" is missing and does not have an android:defaultValue")
            }

            // Reached only when both waypoints were found and neither was null.
            return OverlayDistanceFragmentArgs(
                pickupWaypoint = pickupWaypoint,
                dropoffWaypoint = dropoffWaypoint
            )
        }
    }
}
