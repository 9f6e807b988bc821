package app.results

import androidx.navigation.fragment.NavHostFragment
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType

/**
 * Applies a result that a later screen left in this screen's saved state under key; kind 2 is the
 * (spot type, waypoint) pair confirmed on the map, which fills the pickup or the dropoff field.
 */
class KeyedResultHandler(
    private val kind: Int,
    private val fragment: Stops1MainFragment,
    private val key: String,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val (type, confirmed) = value as? Pair<*, *> ?: return
        // The entry is removed so the result is applied only once.
        NavHostFragment.findNavController(fragment).currentBackStackEntry?.savedStateHandle?.remove<Any>(key)
        val wayPoint = confirmed as WayPoint
        val binding = fragment.binding ?: return
        if (type == SpotType.SET_PICKUP) {
            fragment.pickupWayPoint = wayPoint
            binding.editPickUp.setText(wayPoint.friendlyName)
        } else {
            fragment.dropoffWayPoint = wayPoint
            binding.editDropoff.setText(wayPoint.friendlyName)
        }
        fragment.submitRouteIfValid()
    }
}
