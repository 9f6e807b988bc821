/*
 * Packages a booking and its tenant as the navigation action from the rides details screen to the
 * date-and-time editor. The navigation controller reads actionId to choose the destination and
 * arguments to get a bundle with both values under the keys "booking" and "tenant".
 */
package app.rides.editflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionRidesDetailsToEditDateTime(
  val booking: Booking,
  val tenant: Tenant,
) : NavDirections {
  public override val actionId: Int = R.id.action_ridesDetailsFragment_to_editDateTimeFragment

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      // The check runs on the declared class, not the runtime object. A Booking that implements
      // both interfaces is stored as Parcelable, and one that implements neither makes every read
      // of arguments throw.
      if (Parcelable::class.java.isAssignableFrom(Booking::class.java)) {
        result.putParcelable("booking", this.booking as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Booking::class.java)) {
        result.putSerializable("booking", this.booking as Serializable)
      } else {
        throw UnsupportedOperationException(Booking::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }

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

  override fun toString(): String =
      "ActionRidesDetailsFragmentToEditDateTimeFragment(booking=$booking, tenant=$tenant)"
}
