/*
 * Navigation directions that carry a booking, a vehicle type and a price to the destination of
 * R.id.action_overlay2CabFragment_to_cabDetailsFragment. The arguments getter builds a fresh
 * Bundle on each read. It stores each value under a fixed key, and the destination must read those
 * same keys.
 */
package app.booking.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.ecabsmobileapplication.R
import java.io.Serializable

data class CabDetailsNavigationAction(
    val booking: Booking,
    val vehicleType: VehicleType,
    val price: Price
) : NavDirections {

    /**
     * Each value's type is chosen by checking its declared class, not the runtime object.
     * Parcelable is tested first, so a class that implements both interfaces is stored with
     * putParcelable, and Serializable is the fallback.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Booking::class.java)) {
                result.putParcelable("booking", this.booking)
            } else if (Serializable::class.java.isAssignableFrom(Booking::class.java)) {
                result.putSerializable("booking", this.booking as Serializable)
            } else {
                // Enum classes implement Serializable and take the branch above, so this branch
                // throws only for a class that implements neither interface, and it fails before
                // any later value is stored.
                throw UnsupportedOperationException(
                    "${Booking::class.java.name} must implement Parcelable or Serializable " +
                        "or must be an Enum."
                )
            }
            // Same three-way choice for the vehicle type, stored under the key vehicleType.
            if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
                result.putParcelable("vehicleType", this.vehicleType)
            } else if (Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
                result.putSerializable("vehicleType", this.vehicleType as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${VehicleType::class.java.name} must implement Parcelable or Serializable " +
                        "or must be an Enum."
                )
            }
            // Same three-way choice for the price, stored under the key price.
            if (Parcelable::class.java.isAssignableFrom(Price::class.java)) {
                result.putParcelable("price", this.price)
            } else if (Serializable::class.java.isAssignableFrom(Price::class.java)) {
                result.putSerializable("price", this.price as Serializable)
            } else {
                throw UnsupportedOperationException(
                    "${Price::class.java.name} must implement Parcelable or Serializable " +
                        "or must be an Enum."
                )
            }
            return result
        }

    override val actionId: Int
        get() = R.id.action_overlay2CabFragment_to_cabDetailsFragment

    /**
     * Named after the navigation action rather than the class, so log output shows which
     * transition was built.
     */
    override fun toString(): String =
        "ActionOverlay2CabFragmentToCabDetailsFragment(booking=$booking, vehicleType=$vehicleType, price=$price)"
}
