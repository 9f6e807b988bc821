package app.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ecabsmobileapplication.R

/**
 * Where the booking screens go once a booking is placed.
 */
object BookingDirections {

    /** The tracking screens of the booking just created (ASAP). */
    fun actionToRide(bookingId: Int): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.actionGlobalToTracking
        override val arguments: Bundle = Bundle().apply { putInt("bookingId", bookingId) }
    }

    /** Back to the start of the booking flow (after a pre-booking). */
    fun actionFinishBooking(): NavDirections = ActionOnlyNavDirections(R.id.action_global_overlay1)
}
