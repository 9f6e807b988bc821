/*
 * Carries a booking and its tenant as the navigation action from the rides details screen to the
 * pickup editor. actionId selects the destination, and the arguments getter builds a new bundle
 * each time it is read.
 */
package app.rides.editflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionRidesDetailsToEditPickup(
  val booking: Booking,
  val tenant: Tenant,
) : NavDirections {
  public override val actionId: Int = R.id.action_ridesDetailsFragment_to_editPickupFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Booking::class.java)) {
        result.putParcelable("booking", this.booking as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Booking::class.java)) {
        result.putSerializable("booking", this.booking as Serializable)
      } else {
        throw UnsupportedOperationException(Booking::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }

      // Tenant follows the same rule as the booking: its declared class decides, Parcelable is
      // tried before Serializable, and a class with neither makes the getter throw
      // UnsupportedOperationException before any bundle is returned.
      if (Parcelable::class.java.isAssignableFrom(Tenant::class.java)) {
        result.putParcelable("tenant", this.tenant as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Tenant::class.java)) {
        result.putSerializable("tenant", this.tenant as Serializable)
      } else {
        throw UnsupportedOperationException(Tenant::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }

      return result
    }

  /**
   * Overridden so the printed name differs from the class name.
   */
  override fun toString(): String =
      "ActionRidesDetailsFragmentToEditPickupFragment(booking=$booking, tenant=$tenant)"
}
