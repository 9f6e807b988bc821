/*
 * Rebuilds a booking and its tenant from a navigation bundle for the pickup editor; fromBundle
 * hands the parsing to SdkUtils.parseBookingArgs.
 */
package app.rides.editflow

import android.os.Bundle
import androidx.navigation.NavArgs
import app.support.SdkUtils
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant

data class EditPickupFragmentArgs(
    val booking: Booking,
    val tenant: Tenant,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): EditPickupFragmentArgs = SdkUtils.parseBookingArgs(bundle)
  }
}
