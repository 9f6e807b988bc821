package app.booking.nav

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Transition
import com.ecabsmobileapplication.R
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

/**
 * What the home overlay opens once its sheet has slid away; [code] names the control that was
 * tapped: 2 the schedule chip opens the pickup time sheet, 3 the destination button opens the
 * stops screen to enter the dropoff.
 */
class OverlayRequest(
    private val fragment: Overlay1MainFragment,
    private val code: Int,
) : (Transition) -> Unit {

    override fun invoke(transition: Transition) {
        // The screen may have gone while the sheet was sliding.
        if (!fragment.isAdded) return
        val booking = fragment.viewModel().booking
        val navController = NavHostFragment.findNavController(fragment)
        when (code) {
            2 -> navController.navigate(
                R.id.action_global_bookingTimeBottomSheet,
                bundleOf("pickupDateTime" to booking.pickupDateTime)
            )
            else -> navController.navigate(
                Overlay1ToStopsAction(
                    booking.pickupWaypoint,
                    booking.waypoints.toTypedArray<WayPoint?>(),
                    false,
                    true
                )
            )
        }
    }
}
