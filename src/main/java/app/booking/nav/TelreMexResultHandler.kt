/*
 * Applies results returned to the spot picker: kind 0 handles a driver note and other kinds handle
 * a waypoint. Each branch clears its key from the current entry's saved state before using the
 * value.
 */
package app.booking.nav

import androidx.navigation.fragment.findNavController
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.ecabsmobileapplication.R
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class TelreMexResultHandler(private val fragment: OverlayTelreMexFragment, private val resultKey: String, private val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val note = p1 as String
                fragment.findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>(resultKey)
                val wayPoint = fragment.currentWaypoint
                wayPoint.driverNote = note
                // An empty note sets the add-note title, and any other text sets the edit-note
                // title.
                if (note.isEmpty()) {
                    fragment.binding!!.driverNote.setTitle(R.string.overlay_confirm_pickup_add_driver_note)
                } else {
                    fragment.binding!!.driverNote.setTitle(R.string.overlay_confirm_pickup_edit_driver_note)
                }
            }
            else -> {
                // Only the second element of the pair is used. The cast below throws if it is not
                // a WayPoint.
                val (_, b) = p1 as Pair<*, *>
                fragment.findNavController().currentBackStackEntry?.savedStateHandle?.remove<Pair<*, *>>(resultKey)
                fragment.waypoint = b as WayPoint
            }
        }
        return Unit
    }
}
