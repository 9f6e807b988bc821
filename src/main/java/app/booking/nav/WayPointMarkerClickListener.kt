/*
 * Opens an editor for a tapped map marker: kind 0 is the pickup marker and any other kind is the
 * drop-off. With more than two waypoints it goes to the spot picker with the tapped waypoint and
 * the full list. With two or fewer it uses directions whose flags differ by marker.
 */
package app.booking.nav

import android.view.View
import app.database.NavHelper
import app.database.findNavControllerOrNull
import app.intents.ActivityIntents
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay2CabFragment

class WayPointMarkerClickListener(private val fragment: Overlay2CabFragment, private val waypoint: WayPoint, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The marker is disabled before the context check, so later taps on this view do
                // nothing even when the method returns early.
                fragment.pickupMarker.isClickable = false
                if (fragment.context == null) return
                val waypoints = fragment.mainViewModel.booking.waypoints
                // For example, pickup, one stop and drop-off make three waypoints, which takes the
                // spot picker route.
                if (waypoints.size > 2) {
                    fragment.findNavControllerOrNull()?.let {
                        NavHelper.navigate(it, Overlay2ToTelreMexAction(waypoint, waypoints.toTypedArray()))
                    }
                } else {
                    fragment.findNavControllerOrNull()?.let {
                        // The pickup passes true, false and 8, while the drop-off branch passes
                        // false, true and 4.
                        NavHelper.navigate(it, ActivityIntents.overlay2CabDirections(waypoint, waypoints.toTypedArray(), true, false, 8))
                    }
                }
            }
            else -> {
                // Same order as the pickup branch: disable the marker, then return if the fragment
                // has no context.
                fragment.dropoffMarker.isClickable = false
                if (fragment.context == null) return
                val waypoints = fragment.mainViewModel.booking.waypoints
                if (waypoints.size > 2) {
                    fragment.findNavControllerOrNull()?.let {
                        it.navigate(Overlay2ToTelreMexAction(waypoint, waypoints.toTypedArray()))
                    }
                } else {
                    fragment.findNavControllerOrNull()?.let {
                        it.navigate(ActivityIntents.overlay2CabDirections(waypoint, waypoints.toTypedArray(), false, true, 4))
                    }
                }
            }
        }
    }
}
