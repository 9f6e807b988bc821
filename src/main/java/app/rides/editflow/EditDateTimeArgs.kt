package app.rides.editflow

import android.os.Bundle
import app.profile.verify.RouteDirections
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import androidx.navigation.NavArgs

data class EditDateTimeArgs(
    val booking: Booking,
    val tenant: Tenant
) : NavArgs {
    /**
     * Overridden so the printed name is EditDateTimeFragmentArgs rather than this class name.
     */
    override fun toString(): String =
        "EditDateTimeFragmentArgs(booking=$booking, tenant=$tenant)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditDateTimeArgs = RouteDirections.argsFromBundle(bundle)
    }
}
