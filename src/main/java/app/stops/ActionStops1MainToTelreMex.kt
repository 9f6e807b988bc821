/*
 * Describes a navigation action that carries a spot type, an optional map position and two
 * optional waypoints to its destination. The arguments getter writes each value under its own key
 * and picks Parcelable or Serializable storage from the declared class. equals and hashCode cover
 * all four values, so equal actions hash alike.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

class ActionStops1MainToTelreMex(
    val type: SpotType,
    val location: LatLng?,
    val pickup: WayPoint?,
    val userLocation: WayPoint?
) : NavDirections {

    override val actionId: Int
        get() = R.id.action_stops1Main_to_telreMex

    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The type is required, so if SpotType supports neither form this getter throws
            // UnsupportedOperationException; for the three nullable values, a class with neither
            // form just leaves its key out.
            if (Parcelable::class.java.isAssignableFrom(SpotType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SpotType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(SpotType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }

            // pickup and userLocation share the WayPoint class, so both checks always take the
            // same branch; each value keeps its own key and may be null.
            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("pickup", this.pickup as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("pickup", this.pickup as Serializable?)
            }

            if (Parcelable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putParcelable("userLocation", this.userLocation as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(WayPoint::class.java)) {
                result.putSerializable("userLocation", this.userLocation as Serializable?)
            }

            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionStops1MainToTelreMex) return false

        if (this.type != other.type) return false
        if (this.location != other.location) return false
        if (this.pickup != other.pickup) return false
        if (this.userLocation != other.userLocation) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, with a null counting as 0; with only
        // type set and its hash h, the result is h times 29791 (31 cubed), allowing for Int
        // overflow.
        var result = type.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (pickup?.hashCode() ?: 0)
        result = 31 * result + (userLocation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionStops1MainToTelreMex(type=$type, location=$location, pickup=$pickup, userLocation=$userLocation)"
    }
}
