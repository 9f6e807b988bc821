/*
 * Handles clicks on the pickup spot screen's buttons. The kind passed at construction chooses one
 * of seven branches, and each branch reads the fragment's spot type, current waypoint or airport
 * note data before navigating, confirming or changing view-model state. One listener is built for
 * each button kind.
 */
package app.booking.nav

import android.view.View
import androidx.lifecycle.t1_2
import telremex.CustomAddressState
import app.database.NavHelper
import app.profile.verify.RouteDirections
import app.tracking.ResultActionHandler
import com.evnevik.customer.data.model.iodata.BookingFlightData
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import androidx.transition.AutoTransition as BottomSheetRequest
import androidx.transition.Scene as BottomSheetTarget
import androidx.transition.TransitionManager.go as show
import app.database.end
import app.database.navigateSafely
import androidx.navigation.fragment.NavHostFragment

class TelreMexClickListener(
    val fragment: OverlayTelreMexFragment,
    val kind: Int
) : View.OnClickListener {
    @Override
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Both pickup spot types open the route screen for the current waypoint. Any other
                // type goes back up one level.
                if (fragment.spotArgs.type == SpotType.CONFIRM_PICKUP
                    || fragment.spotArgs.type == SpotType.SET_PICKUP) {
                    NavHostFragment.findNavController(fragment).navigateSafely(
                        RouteDirections.create(fragment.currentWaypoint, 1)
                    )
                    t1_2.D0(
                        fragment.requireContext(),
                        "confirm_pickup_address_button",
                        null
                    )
                } else {
                    NavHostFragment.findNavController(fragment).navigateUp()
                }
            }
            1 -> {
                val navController = NavHostFragment.findNavController(fragment)
                // The driver-note screen opens prefilled with the waypoint's existing note. The
                // string reported afterwards depends only on whether the type is CONFIRM_PICKUP.
                val directions = TelreMexToDriverNoteAction(fragment.currentWaypoint.driverNote)
                navController.navigateSafely(directions)
                if (fragment.spotArgs.type == SpotType.CONFIRM_PICKUP) {
                    t1_2.D0(
                        fragment.requireContext(),
                        "confirm_pickup_driver_notes",
                        null
                    )
                } else {
                    t1_2.D0(
                        fragment.requireContext(),
                        "choose_on_map_pickup_driver_notes",
                        null
                    )
                }
            }
            2 -> {
                // Unlike kind 0, no waypoint is passed to the route screen and the spot type is
                // not checked.
                NavHostFragment.findNavController(fragment).navigateSafely(
                    RouteDirections.create(null, 1)
                )
                t1_2.D0(
                    fragment.requireContext(),
                    "confirm_pickup_address_button",
                    null
                )
            }
            3 -> {
                // Loading is switched off before confirmRideDetails runs.
                fragment.viewModel.setLoading(false)
                fragment.confirmRideDetails()
                t1_2.D0(
                    fragment.requireContext(),
                    "confirm_ride_details_successful",
                    null
                )
            }
            4 -> {
                val noteData = fragment.airportNoteData
                // The flight prompt appears only when airport note data exists and its flight
                // number is empty. Null note data or a number already filled in leads straight to
                // confirmPickup.
                if (noteData != null && noteData.flightNumber.isEmpty()) {
                    // No flight number yet: animate the sheet away, then ask for the flight
                    val flightNoCopy = fragment.mainViewModel.booking.flightNo
                    // The booking's current flight number, together with two true flags, is passed
                    // to the follow-up that runs after the animation.
                    val flightData = BookingFlightData(flightNoCopy, true, true)
                    // The listener is attached before the transition starts, so the follow-up runs
                    // once the animation has ended.
                    val request = BottomSheetRequest()
                    request.addListener(
                        end(
                            ResultActionHandler(5, fragment, flightData)
                        )
                    )
                    show(BottomSheetTarget(fragment.binding!!.bottomSheet), request)
                    // The peek height is set to zero without animating, so the collapsed sheet
                    // leaves no visible strip.
                    fragment.bottomSheetBehavior.setPeekHeight(0, false)
                    fragment.bottomSheetBehavior.state = 4
                } else {
                    fragment.confirmPickup()
                }
            }
            5 -> NavHostFragment.findNavController(fragment).navigateUp()
            else -> {
                // The view model is first switched to CustomAddressState. The driver-note screen
                // then opens with an empty note instead of the waypoint's current one.
                fragment.viewModel.setState(CustomAddressState)
                NavHostFragment.findNavController(fragment).navigateSafely(
                    TelreMexToDriverNoteAction("")
                )
            }
        }
    }
}
