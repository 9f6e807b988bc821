/*
 * Describes a navigation action toward the time-to-stops destination. It carries an optional
 * location, an optional waypoint array and two edit flags, and writes them into a new Bundle under
 * fixed keys each time arguments is read.
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.ecabsmobileapplication.R
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionGlobalTimeToStops(
    val location: WayPoint?,
    val waypoints: Array<WayPoint>?,
    val editPickup: Boolean,
    val editDropoff: Boolean
) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // WayPoint is checked at runtime, and if it is neither Parcelable nor Serializable, no
            // location entry is written at all.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("location", location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("location", location as Serializable?)
            }
            result.putParcelableArray("waypoints", waypoints)
            result.putBoolean("editPickup", editPickup)
            result.putBoolean("editDropoff", editDropoff)
            return result
        }

    override val actionId: Int
        get() = R.id.action_global_time_to_stops
}
