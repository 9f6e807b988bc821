/*
 * Rebuilds the cab details screen's three required navigation arguments from a Bundle, reading
 * booking, then vehicleType, then price. Each one must be present and non-null, so the first
 * missing or null argument stops parsing with an IllegalArgumentException that names its key.
 * Before each read, the type is checked to be Parcelable or Serializable. That check looks at the
 * declared class, not the stored value, so it gives the same answer on every call.
 */
package app.stops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class CabDetailsFragmentArgs(
    val booking: com.evnevik.customer.data.model.booking.tenant.Booking,
    val vehicleType: com.evnevik.customer.data.model.booking.tenant.VehicleType,
    val price: com.evnevik.customer.data.model.booking.tenant.price.Price
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CabDetailsFragmentArgs {
            // Setting the class loader first lets the bundle unmarshal the app's own model classes
            // when a value is read.
            bundle.classLoader = CabDetailsFragmentArgs::class.java.classLoader
            // containsKey separates an absent key, which is reported as missing, from a key stored
            // with null, which is reported below as a null value.
            if (!bundle.containsKey("booking")) {
                throw IllegalArgumentException("Required argument \"booking\" is missing and does not have an android:defaultValue")
            }
            val booking = if (Parcelable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.Booking::class.java) || Serializable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.Booking::class.java)) {
                // A stored value of another type fails this cast with a ClassCastException rather
                // than one of the argument errors.
                bundle.get("booking") as com.evnevik.customer.data.model.booking.tenant.Booking?
                    ?: throw IllegalArgumentException("Argument \"booking\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(com.evnevik.customer.data.model.booking.tenant.Booking::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // This check is reached only once booking has been read, so an absent vehicleType is
            // reported only when booking was valid.
            if (!bundle.containsKey("vehicleType")) {
                throw IllegalArgumentException("Required argument \"vehicleType\" is missing and does not have an android:defaultValue")
            }
            val vehicleType = if (Parcelable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.VehicleType::class.java) || Serializable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.VehicleType::class.java)) {
                bundle.get("vehicleType") as com.evnevik.customer.data.model.booking.tenant.VehicleType?
                    ?: throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(com.evnevik.customer.data.model.booking.tenant.VehicleType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (!bundle.containsKey("price")) {
                throw IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue")
            }
            val price = if (Parcelable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.price.Price::class.java) || Serializable::class.java.isAssignableFrom(com.evnevik.customer.data.model.booking.tenant.price.Price::class.java)) {
                bundle.get("price") as com.evnevik.customer.data.model.booking.tenant.price.Price?
                    ?: throw IllegalArgumentException("Argument \"price\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(com.evnevik.customer.data.model.booking.tenant.price.Price::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            // All three values are non-null by this point, so the resulting args never hold nulls.
            return CabDetailsFragmentArgs(booking, vehicleType, price)
        }
    }
}
