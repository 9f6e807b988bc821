package tracking

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.tracking.ActionGlobalBookingConfirmedFragment
import com.ecabsmobileapplication.R

/**
 * Navigation from the ongoing-ride screen, in the form Safe Args generates from the main graph.
 */
class TrackingRideOngoingFragmentDirections private constructor() {
    companion object {
        fun actionGlobalBookingConfirmedFragment(bookingId: Int): NavDirections =
            ActionGlobalBookingConfirmedFragment(bookingId)

        fun actionTrackingFragmentToSafetyDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.safetyDialog)
    }
}
