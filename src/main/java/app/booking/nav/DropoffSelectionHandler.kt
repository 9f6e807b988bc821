/*
 * Routes a dropoff choice made in Overlay1MainFragment to the next screen. Two t1_2 checks run
 * first, and if either returns false, the route screen opens with the booking's current waypoints.
 * Otherwise TenantRegions decides whether the dropoff lies in the area. That result, together with
 * whether a pickup waypoint exists, selects the distance overlay, the second overlay, or the route
 * screen with the booking reset to this dropoff.
 */
package app.booking.nav

import androidx.lifecycle.t1_2
import app.di.ActionGlobalOverlayDistance
import app.profile.verify.RouteDirections
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import tenant2.TenantRegions
import androidx.transition.Transition
import app.database.navigateSafely
import androidx.navigation.fragment.NavHostFragment

/** Handles dropoff selection from Overlay 1 */
class DropoffSelectionHandler(
    private val fragment: Overlay1MainFragment,
    private val dropoffWaypoint: WayPoint,
) : (Transition) -> Unit {

    override fun invoke(event: Transition) {
        // Location services and permission check; the second check only runs when the first passes
        val context = fragment.requireContext()
        val isLocationEnabled = t1_2.A0(context)

        if (!isLocationEnabled || !t1_2.y0(fragment.requireContext())) {
            // Go to the route screen with the current waypoints
            NavHostFragment.findNavController(fragment).navigateSafely(
                RouteDirections.create(
                    data = fragment.viewModel().booking.waypoints.toTypedArray(),
                    boolean = true
                )
            )
            // Returning here skips the area check, so TenantRegions is consulted only when both
            // t1_2 checks pass.
            return
        }

        //Validate dropoff is within service area
        val isInArea = TenantRegions.isInDropoffArea(fragment.requireContext(), dropoffWaypoint.latLng)

        // When the dropoff is out of the area and a pickup is set, the distance overlay opens with
        // both waypoints; with no pickup, no navigation happens.
        if (!isInArea) {
            //Out-of-area logic

            if (fragment.viewModel().booking.pickupWaypoint != null) {
                // Navigate to Overlay Distance
                NavHostFragment.findNavController(fragment).navigateSafely(
                    ActionGlobalOverlayDistance(
                        pickupWaypoint = requireNotNull(fragment.viewModel().booking.pickupWaypoint),
                        dropoffWaypoint = dropoffWaypoint
                    )
                )
                return
            }
        } else if (fragment.viewModel().booking.pickupWaypoint != null) {
            // Navigate to Cab selection
            val value =
                (if (fragment.lastLatLng != null) WayPoint(
                    latitude = fragment.lastLatLng!!.latitude,
                    longitude = fragment.lastLatLng!!.longitude, isUserLocation = true
                ) else null)
            // The fragment's last known position, if any, becomes a waypoint flagged as the user's
            // location; with no position, null is passed instead.
            NavHostFragment.findNavController(fragment).navigateSafely(
                Overlay1ToOverlay2Action(value,true)
            )
        } else {
            // Going on route with current dropoff
            fragment.viewModel().booking.clearWaypoints()
            // Waypoints are cleared first, so the array built for the route screen below reflects
            // only the state after this dropoff is assigned.
            fragment.viewModel().booking.dropoffWaypoint = dropoffWaypoint

            NavHostFragment.findNavController(fragment).navigateSafely(
                RouteDirections.create(
                    data = fragment.viewModel().booking.waypoints.toTypedArray(),
                    boolean = true
                )
            )
            return
        }
    }
}
