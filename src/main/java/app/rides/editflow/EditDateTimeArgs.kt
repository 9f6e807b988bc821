/*
 * Holds the booking and tenant passed to the date and time edit screen as navigation arguments,
 * and rebuilds them from a Bundle, rejecting a Bundle that lacks either one.
 */
package app.rides.editflow

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import androidx.navigation.NavArgs

data class EditDateTimeArgs(
    val booking: Booking,
    val tenant: Tenant
) : NavArgs {
    override fun toString(): String =
        "EditDateTimeFragmentArgs(booking=$booking, tenant=$tenant)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditDateTimeArgs {
            // The class loader is set before any read so the Parcelable classes can be found when
            // the Bundle is unparcelled.
            bundle.classLoader = EditDateTimeArgs::class.java.classLoader
            val booking = BundleCompat.getParcelable(bundle, "booking", Booking::class.java)
                ?: throw IllegalArgumentException("Argument \"booking\" is marked as non-null but was passed a null value.")
            val tenant = BundleCompat.getParcelable(bundle, "tenant", Tenant::class.java)
                ?: throw IllegalArgumentException("Argument \"tenant\" is marked as non-null but was passed a null value.")
            return EditDateTimeArgs(booking, tenant)
        }
    }
}
