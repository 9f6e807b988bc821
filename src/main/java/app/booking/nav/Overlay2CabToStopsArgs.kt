/*
 * Describes the navigation action from the cab screen to the stops route screen, carrying an
 * optional start location and an optional waypoint array. The arguments property builds a new
 * Bundle on every read, under the keys location and waypoints, and equals, hashCode and toString
 * let actions be compared and logged by their values.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable

class Overlay2CabToStopsArgs(
  @JvmField
  public val location: WayPoint?,
  @JvmField
  public val waypoints: Array<WayPoint>?,
) : NavDirections {
  
  override val actionId: Int
        get() = R.id.action_overlay2CabFragment_to_stops2RouteFragment
  
  override val arguments: Bundle
      get() {
        val result = Bundle()
        // The WayPoint type is checked at runtime; if it is neither Parcelable nor Serializable,
        // no location entry is written.
        if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
          result.putParcelable("location", this.location as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
          result.putSerializable("location", this.location as Serializable?)
        }
        result.putParcelableArray("waypoints", this.waypoints)
        return result
      }
  
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other::class != Overlay2CabToStopsArgs::class) return false
    
    other as Overlay2CabToStopsArgs
    if (this.location != other.location) return false
    if (this.waypoints != other.waypoints) return false
    return true
  }
  
  public override fun hashCode(): Int {
    var result = location?.hashCode() ?: 0
    // Combines the two fields with the usual 31 multiplier and 0 for nulls, so with both fields
    // null the hash is 0.
    result = 31 * result + (waypoints?.contentHashCode() ?: 0)
    return result
  }
  
  public override fun toString(): String =
      "ActionOverlay2CabFragmentToStops2RouteFragment(location=$location, waypoints=${waypoints.contentToString()})"
}
