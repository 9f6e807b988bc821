/*
 * Describes a navigation from the rides list to ride details. It carries an optional booking, the
 * booking and tenant ids, and whether a banner click opened the details. The navigation component
 * reads the action id and the arguments bundle. Equality, hash and string form cover all four
 * fields, so two actions with the same values compare equal.
 */
package app.rides.editflow

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.ecabsmobileapplication.R
import java.io.Serializable

class RidesToRidesDetailsAction(
    val booking: R0Booking?,
    val bookingId: String,
    val tenantId: String,
    val isLaunchedFromBannerClick: Boolean
) : NavDirections {

    override val actionId: Int
        get() {
            return R.id.action_rides_to_ridesDetails
        }

    /**
     * The arguments of this action as a bundle.
     */
    override val arguments: Bundle
        get() {
            val __outBundle = Bundle()
            // The booking is stored as Parcelable or Serializable depending on what R0Booking
            // implements; if it is neither, no booking key is written.
            if (Parcelable::class.java.isAssignableFrom(R0Booking::class.java)) {
                __outBundle.putParcelable("booking", booking as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(R0Booking::class.java)) {
                __outBundle.putSerializable("booking", booking as Serializable?)
            }
            __outBundle.putString("bookingId", bookingId)
            __outBundle.putString("tenantId", tenantId)
            __outBundle.putBoolean("isLaunchedFromBannerClick", isLaunchedFromBannerClick)
            return __outBundle
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RidesToRidesDetailsAction) {
            return false
        }
        if (booking != other.booking) {
            return false
        }
        if (bookingId != other.bookingId) {
            return false
        }
        if (tenantId != other.tenantId) {
            return false
        }
        return isLaunchedFromBannerClick == other.isLaunchedFromBannerClick
    }

    override fun hashCode(): Int {
        var result = booking?.hashCode() ?: 0
        result = result * 31 + bookingId.hashCode()
        result = result * 31 + tenantId.hashCode()
        // 1231 and 1237 are the hash values Java's Boolean uses for true and false, and a null
        // booking contributes 0.
        return result * 31 + if (isLaunchedFromBannerClick) 1231 else 1237
    }

    override fun toString(): String {
        return "ActionRidesToRidesDetails(booking=" + booking + ", bookingId=" + bookingId + ", tenantId=" + tenantId +
            ", isLaunchedFromBannerClick=" + isLaunchedFromBannerClick + ")"
    }
}
