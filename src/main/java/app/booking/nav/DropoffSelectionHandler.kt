/*
 * Routes the user onward once a dropoff waypoint is picked on the first booking overlay, acting as
 * a function that receives a BookingEvent. Two context checks run first, and if either fails the
 * route screen opens with the booking state's current waypoints. Otherwise the dropoff is tested
 * against the tenant dropoff area: outside it with a pickup set, the distance overlay gets both
 * waypoints; inside it with a pickup, the cab selection screen opens; inside it with no pickup,
 * the booking state is reset to this dropoff before the route screen opens. All branches read the
 * booking state held by the fragment's view model, and only the last one writes to it.
 */
package app.booking.nav

import androidx.lifecycle.t1_2
import app.database.NavHelper
import app.di.ActionGlobalOverlayDistance
import app.profile.verify.RouteDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import tenant2.TenantRegions
import view.animation.BookingEvent
import androidx.navigation.fragment.NavHostFragment

/** Handles dropoff selection from Overlay 1 */
class DropoffSelectionHandler(
    private val fragment: Overlay1MainFragment,
    private val dropoffWaypoint: WayPoint,
) : (BookingEvent) -> Unit {

    override fun invoke(event: BookingEvent) {
        // Location services and permission check; the second check only runs when the first passes
        val context = fragment.requireContext()
        val isLocationEnabled = t1_2.A0(context)

        // A failure here skips the area check entirely, so the route screen can open even when the
        // dropoff lies outside the service area.
        if (!isLocationEnabled || !t1_2.y0(fragment.requireContext())) {
            // Go to the route screen with the current waypoints
            NavHelper.navigate(
                NavHostFragment.findNavController(fragment),
                RouteDirections.actionToRoute(
                    null,
                    fragment.viewModel().bookingState.waypoints.toTypedArray(),
                    true,
                    9
                )
            )
            return
        }

        //Validate dropoff is within service area
        val isInArea = TenantRegions.isInDropoffArea(fragment.requireContext(), dropoffWaypoint.latLng)

        if (!isInArea) {
            //Out-of-area logic

            if (fragment.viewModel().bookingState.pickupWaypoint != null) {
                // Navigate to Overlay Distance
                NavHelper.navigate(
                    NavHostFragment.findNavController(fragment),
                    ActionGlobalOverlayDistance(
                        pickupWaypoint = requireNotNull(fragment.viewModel().bookingState.pickupWaypoint),
                        dropoffWaypoint = dropoffWaypoint
                    )
                )
                return
            }
        } else if (fragment.viewModel().bookingState.pickupWaypoint != null) {
            // Navigate to Cab selection
            val value =
                (if (fragment.currentLocation != null) WayPoint(
                    latitude = fragment.currentLocation!!.latitude,
                    longitude = fragment.currentLocation!!.longitude, isGpsLocation = true
                ) else null)
            // The current location becomes a waypoint flagged as GPS, or null when the fragment
            // has no location yet; the chosen dropoff itself is not passed in this action.
            NavHelper.navigate(
                NavHostFragment.findNavController(fragment),
                ActionOverlay1MainFragmentToOverlay2CabFragment(value,true)
            )
        } else {
            // Going on route with current dropoff
            fragment.viewModel().bookingState.clearWaypoints()
            // Assigned after the clear and before the waypoints array below is built, so that
            // array is read with this dropoff already stored.
            fragment.viewModel().bookingState.dropoffWaypoint = dropoffWaypoint

            NavHelper.navigate(
                NavHostFragment.findNavController(fragment),
                RouteDirections.actionToRoute(
                    null,
                    fragment.viewModel().bookingState.waypoints.toTypedArray(),
                    true,
                    9
                )
            )
            return
        }
    }
}
