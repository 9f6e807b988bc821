/*
 * Moves the booking to share through a Bundle: toBundle writes it under "booking", and fromBundle
 * reads that key back.
 */
package safety

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.evnevik.customer.data.model.booking.tenant.Booking

/** The ride sharing dialog's argument: the booking whose ride is shared. */
data class RideSharingDialogArgs(val booking: Booking?) : NavArgs {

    fun toBundle(): Bundle = bundleOf("booking" to booking)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RideSharingDialogArgs {
            // Set first so getParcelable can rebuild the Booking from this app's classes.
            bundle.classLoader = RideSharingDialogArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return RideSharingDialogArgs(bundle.getParcelable("booking"))
        }
    }
}
