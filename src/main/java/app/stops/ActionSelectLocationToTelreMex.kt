/*
 * Packages the arguments for one navigation action, whose destination comes from actionId, into a
 * Bundle under the keys type, location, pickup and userLocation. The type checks run against the
 * declared classes, not the values, so every access picks the same put call.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import androidx.navigation.NavDirections
import java.io.Serializable

data class ActionSelectLocationToTelreMex(val type: SpotType, val location: LatLng?,
                                             val pickup: WayPoint?, val userLocation: WayPoint?) : NavDirections {

    override val actionId: Int
        get() = R.id.action_selectLocation_to_telreMex

    /**
     * A new Bundle is built on each read. When a class matches a branch, a null location, pickup
     * or userLocation is stored as a null entry under its key.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(SpotType::class.java)) {
                putParcelable("type", type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SpotType::class.java)) {
                putSerializable("type", type as Serializable)
            } else {
                // Only type fails loudly. A SpotType that is neither Parcelable nor Serializable
                // throws here, while nullable arguments in the same case are silently left out of
                // the Bundle.
                throw UnsupportedOperationException(SpotType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                putParcelable("location", location)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                putSerializable("location", location as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                putParcelable("pickup", pickup)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                putSerializable("pickup", pickup as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                putParcelable("userLocation", userLocation)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                putSerializable("userLocation", userLocation as Serializable?)
            }
        }
}
