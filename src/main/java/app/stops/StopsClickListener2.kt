package app.stops

import android.view.View
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import app.binding.StopsBinding
import app.database.hide
import androidx.navigation.fragment.NavHostFragment

class StopsClickListener2 : View.OnClickListener {
    val id: Int
    val binding: StopsBinding
    val point: WayPoint?
    val fragment: Stops1MainFragment

    /**
     * Constructor for id 0, which clears the pickup. The parameter order is what distinguishes it
     * from the id 1 constructor.
     */
    constructor(binding: StopsBinding, point: WayPoint?, fragment: Stops1MainFragment) {
        id = 0
        this.binding = binding
        this.point = point
        this.fragment = fragment
    }

    constructor(binding: StopsBinding, fragment: Stops1MainFragment, point: WayPoint?) {
        id = 1
        this.binding = binding
        this.fragment = fragment
        this.point = point
    }

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // Manage UI
                binding.editPickUp.text.clear()
                binding.btnClearPickUp.hide()

                // Add pickup address to route stops
                if (point != null) {
                    binding.savedPlacesView.apply {
                        // The way point is added first in the list only when no current-location
                        // item is already present, so repeated clicks add no second copy.
                        point?.let { showUserLocation(it) }
                    }
                }

                // Remove values
                fragment.pickupWayPoint = null
            }
            else -> {
                // Manage UI
                binding.btnChooseOnMap.hide()

                // Get values
                val addresses = mutableListOf<WayPoint>().apply {
                    // The copies are re-tagged as PICKUP and DROPOFF. Points that are null are
                    // left out, so the array can have zero, one or two entries.
                    fragment.pickupWayPoint?.let { add(it.copy(type = WayPoint.TYPE.PICKUP)) }
                    fragment.dropoffWayPoint?.let { add(it.copy(type = WayPoint.TYPE.DROPOFF)) }
                }

                // Go to route stops
                val navController = NavHostFragment.findNavController(fragment)
                val action = ActionStopsMainToStopsRoute(point, addresses.toTypedArray())
                navController.navigate(action)
            }
        }
    }
}
