/*
 * Describes one navigation action that carries a spot type and three optional locations, and packs
 * them into a Bundle whenever navigation reads its arguments. Each value is stored under its
 * property name. Whether it goes in with putParcelable or putSerializable depends on which
 * interface its declared class implements, checked at runtime. As a data class, its equality and
 * copies come from the four constructor properties.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable

data class OverlayTelreMexArgs(
    val type: SpotType, val location: LatLng? = null, val pickup: WayPoint? = null,
    val userLocation: WayPoint? = null,

    ) :
    NavDirections {
    /**
     * Fixed action id from the generated resources, so every instance follows the same action
     * whatever its arguments.
     */
    override val actionId: Int = R.id.action_overlay2_to_overlayTelreMex
    override val arguments: Bundle
        get() {
            // A new Bundle is built on each read of this property.
            val result = Bundle()
            // The check looks at the declared class, not the value. Because the type is required,
            // a class implementing neither interface throws on every read.
            if (Parcelable::class.java.isAssignableFrom(SpotType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SpotType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            } else {
                throw UnsupportedOperationException(SpotType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Optional values are cast nullably, so a null is stored as a null entry under its key
            // rather than left out. There is no else branch here, so a class matching neither
            // interface would be skipped without error.
            if (Parcelable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putParcelable("location", this.location as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LatLng::class.java)) {
                result.putSerializable("location", this.location as Serializable?)
            }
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

    /**
     * Names the action rather than the class, so log output reads ActionOverlay2ToOverlayTelreMex.
     */
    override fun toString(): String =
        "ActionOverlay2ToOverlayTelreMex(type=" + type + ", location=" + location + ", pickup=" + pickup +
            ", userLocation=" + userLocation + ")"
}
