package app.actions

import androidx.navigation.fragment.NavHostFragment
import app.binding.StopsBinding
import app.database.navigateSafely
import app.main.coroutines.TenantLoaded
import app.stops.ActionStops1MainToOverlay2
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Main view model events on the stops screen (kind 3): the tenant answer to the price request of a
 * complete route sets the booking's route and moves on to choosing the cab.
 */
class EditPickupDismissAction(
    private val kind: Int,
    private val fragment: Stops1MainFragment,
    private val binding: StopsBinding,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Only the answer to the request that submitRouteIfValid made is taken up.
        if (value !is TenantLoaded || !fragment.pendingPickupSearch) return
        fragment.pendingPickupSearch = false
        // Without a tenant at the pickup there is no service there, and the screen stays.
        if (value.tenant == null) return
        val pickup = fragment.pickupWayPoint ?: return
        val dropoff = fragment.dropoffWayPoint ?: return
        fragment.mainViewModel.booking.setStops(listOf(pickup, dropoff))
        NavHostFragment.findNavController(fragment).navigateSafely(
            ActionStops1MainToOverlay2(fragment.getArgs().location, false)
        )
    }
}
