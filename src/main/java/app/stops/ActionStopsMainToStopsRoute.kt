/*
 * Describes a navigation action that carries an optional current WayPoint and an optional array of
 * waypoints to the route screen. arguments stores the location by its declared class and the array
 * as a Parcelable array. hashCode and toString treat the array by its elements.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import java.io.Serializable

class ActionStopsMainToStopsRoute(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_stopsMain_to_stopsRoute

    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
            // The array is stored without a class check, and a null array is stored as a null
            // value under "waypoints".
            result.putParcelableArray("waypoints", this.waypoints)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionStopsMainToStopsRoute) return false

        if (this.location != other.location) return false
        if (this.waypoints != other.waypoints) return false
        return true
    }

    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + (waypoints?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString lists the elements and prints "null" when there is no array.
        return "ActionStopsMainToStopsRoute(location=$location, waypoints=${waypoints.contentToString()})"
    }
}
