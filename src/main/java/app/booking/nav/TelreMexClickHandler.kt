/*
 * Handles actions on the map spot picker using a kind code. Kind 0 navigates up only when the
 * fragment reports it is ready. Every other kind confirms the chosen spot. When a pickup exists
 * and lies far enough away, the pickup and the spot become the booking's stops and the app moves
 * on to the booking overlay. Otherwise the spot is handed back to the previous screen and this one
 * is popped.
 */
package app.booking.nav

import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.database.distance
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.ecabsmobileapplication.R
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import app.database.hide

class TelreMexClickHandler(private val fragment: OverlayTelreMexFragment, private val kind: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                if (fragment.isReady) {
                    fragment.findNavController().navigateUp()
                }
            }
            else -> {
                // The location button is hidden before either confirm branch runs.
                fragment.binding!!.btnMyLocation.hide()
                val pickup = fragment.spotArgs.pickup
                // The chosen spot is at least 100 m away from the pickup
                if (pickup != null && pickup.latLng.distance(fragment.currentWaypoint.latLng) >= 100.0) {
                    // The stops are set in order: the pickup first, then the chosen spot.
                    fragment.mainViewModel.booking.setStops(listOf(pickup, fragment.currentWaypoint))
                    val navController = fragment.findNavController()
                    val directions = TelreMexToOverlay2Action(fragment.spotArgs.userLocation, false)
                    val options = navOptions {
                        // Entries above stops1MainFragment are popped, but that destination itself
                        // stays on the stack.
                        popUpTo(R.id.stops1MainFragment) {
                            inclusive = false
                        }
                    }
                    // Only navigate when the action is reachable from the current destination
                    if (navController.currentDestination?.getAction(R.id.action_telreMex_to_overlay2) != null) {
                        navController.navigate(R.id.action_telreMex_to_overlay2, directions.arguments, options)
                    }
                    t1_2.D0(fragment.requireContext(), "choose_on_map_successful", null)
                    // Returning here keeps the back-stack result below from also being written.
                    return Unit
                }
                // The result must be set before popBackStack, while the target entry is still the
                // previous one. The pair holds the spot type and the chosen waypoint.
                fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("result_key_confirmed_waypoint", Pair(fragment.spotArgs.type, fragment.currentWaypoint))
                fragment.findNavController().popBackStack()
                t1_2.D0(fragment.requireContext(), "choose_on_map_successful", null)
            }
        }
        return Unit
    }
}
