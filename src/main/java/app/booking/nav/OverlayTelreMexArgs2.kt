/*
 * Carries an overlay screen's navigation arguments: one required SpotType and three nullable
 * locations. fromBundle builds an instance from a Bundle. equals and hashCode compare all four
 * fields by value, so equal arguments compare and hash alike.
 */
package app.booking.nav

import android.os.Bundle
import androidx.navigation.NavArgs
import android.os.Parcelable
import java.io.Serializable
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.google.android.gms.maps.model.LatLng

class OverlayTelreMexArgs2(
    val type: SpotType,
    val location: LatLng?,
    val pickup: WayPoint?,
    val userLocation: WayPoint?,
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverlayTelreMexArgs2) return false
        if (type != other.type) return false
        if (location != other.location) return false
        if (pickup != other.pickup) return false
        if (userLocation != other.userLocation) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the four fields with multiplier 31, where a null field counts as 0. Fields that
        // equals treats as equal therefore always give the same hash.
        var result = type.hashCode()
        val b = location
        result = 31 * result + (if (b != null) b.hashCode() else 0)
        val c = pickup
        result = 31 * result + (if (c != null) c.hashCode() else 0)
        val d = userLocation
        result = 31 * result + (if (d != null) d.hashCode() else 0)
        return result
    }

    /**
     * The label says OverlayTelreMexFragmentArgs, not the class name, so logs show that name.
     */
    override fun toString(): String =
        "OverlayTelreMexFragmentArgs(" +
                "type=$type, " +
                "location=$location, " +
                "pickup=$pickup, " +
                "userLocation=$userLocation" +
                ")"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OverlayTelreMexArgs2 {
            // Sets the class loader so getParcelable below can rebuild LatLng and WayPoint.
            bundle.classLoader = OverlayTelreMexArgs2::class.java.classLoader
            // type is required; the other three default to null.
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // Enums are Serializable, so an enum SpotType passes this check. A type that is
            // neither Parcelable nor Serializable makes the call throw
            // UnsupportedOperationException.
            val type = if (Parcelable::class.java.isAssignableFrom(SpotType::class.java) ||
                Serializable::class.java.isAssignableFrom(SpotType::class.java)
            ) {
                // A stored value of another type throws ClassCastException here. A stored null
                // reaches the elvis operator and throws IllegalArgumentException.
                bundle.get("type") as SpotType?
            } else {
                throw UnsupportedOperationException(SpotType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            // An absent key and a key stored with null both give null.
            val location = if (bundle.containsKey("location")) bundle.getParcelable<LatLng>("location") else null
            val pickup = if (bundle.containsKey("pickup")) bundle.getParcelable<WayPoint>("pickup") else null
            val userLocation = if (bundle.containsKey("userLocation")) bundle.getParcelable<WayPoint>("userLocation") else null
            return OverlayTelreMexArgs2(type, location, pickup, userLocation)
        }
    }
}
