/*
 * Describes a navigation along the global overlay-distance action that carries a pickup and a
 * dropoff WayPoint; both points are packed into a new Bundle each time the arguments are read.
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionGlobalOverlayDistance(
    val pickupWaypoint: WayPoint, val dropoffWaypoint: WayPoint) :
    NavDirections {
  override val arguments: Bundle
      get() {
        val __outResult = Bundle()
        // The interface test runs at run time on WayPoint's class, so Parcelable is chosen when
        // both apply; if neither applies, reading arguments throws before any Bundle is returned.
        if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
          __outResult.putParcelable("pickupWaypoint", this.pickupWaypoint as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
          __outResult.putSerializable("pickupWaypoint", this.pickupWaypoint as Serializable)
        } else {
          throw UnsupportedOperationException(WayPoint::class.java.getName()
              + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
          __outResult.putParcelable("dropoffWaypoint", this.dropoffWaypoint as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
          __outResult.putSerializable("dropoffWaypoint", this.dropoffWaypoint as Serializable)
        } else {
          throw UnsupportedOperationException(WayPoint::class.java.getName()
              + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outResult
      }

  /**
   * A fixed resource id that does not depend on the two waypoints.
   */
  override val actionId: Int get() {
    return R.id.action_global_overlayDistance
  }

}
