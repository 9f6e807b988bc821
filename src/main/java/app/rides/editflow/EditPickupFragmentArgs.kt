/*
 * Carries the booking and tenant handed to the edit-pickup screen as navigation arguments, rebuilt
 * from a Bundle.
 */
package app.rides.editflow

import android.os.Bundle
import androidx.navigation.NavArgs
import app.profile.verify.RouteDirections
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant

data class EditPickupFragmentArgs(
    val booking: Booking,
    val tenant: Tenant,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EditPickupFragmentArgs =
        RouteDirections.parseBookingArgs(bundle).let { EditPickupFragmentArgs(it.booking, it.tenant) }
  }
}
