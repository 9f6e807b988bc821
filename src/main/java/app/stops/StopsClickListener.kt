/*
 * Handles clicks on the stops screen in one of two ways, chosen by kind. Kind 0 clears the
 * drop-off, and any other kind navigates with ActionStops1MainToTelreMex, built from field focus
 * and stored waypoints.
 */
package app.stops

import android.view.View
import app.binding.StopsBinding
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.google.android.gms.maps.model.LatLng
import app.database.hide
import androidx.navigation.fragment.NavHostFragment

class StopsClickListener(
    private val binding: StopsBinding,
    private val fragment: Stops1MainFragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Kind 0 resets only the drop-off: its text, its clear button and the fragment's stored
        // waypoint.
        if (kind == 0) {
            binding.editDropoff.text.clear()
            binding.btnClearDropOff.hide()
            fragment.dropoffWayPoint = null
            return
        }

        // Pick-up focus selects SET_PICKUP; otherwise, even when neither field has focus,
        // SET_DROPOFF is used.
        val spotType =
            if (binding.editPickUp.hasFocus()) SpotType.SET_PICKUP else SpotType.SET_DROPOFF
        // routeLastStop wins when set; otherwise the focused field's own waypoint is used, and
        // null when that field has none.
        val otherLocation = fragment.routeLastStop?.let { wp ->
            LatLng(wp.latitude, wp.longitude)
        } ?: when {
            fragment.pickupWayPoint != null && binding.editPickUp.hasFocus() -> {
                fragment.pickupWayPoint?.let { wp -> LatLng(wp.latitude, wp.longitude) }
            }

            fragment.dropoffWayPoint != null && binding.editDropoff.hasFocus() -> {
                fragment.dropoffWayPoint?.let { wp -> LatLng(wp.latitude, wp.longitude) }
            }

            else -> null
        }
        // With the drop-off field focused, the current pick-up waypoint is passed along; otherwise
        // null.
        val dropOffWayPoint = if (fragment.pickupWayPoint != null && binding.editDropoff.hasFocus()) {
            fragment.pickupWayPoint
        } else null

        val action = ActionStops1MainToTelreMex(
            spotType,
            otherLocation,
            dropOffWayPoint,
            fragment.getArgs().location
        )

        NavHostFragment.findNavController(fragment).navigate(action)
    }
}
