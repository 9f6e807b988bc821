/*
 * Handles clicks on the main overlay fragment's views, with the action fixed at construction
 * choosing the effect. It can open the route screen for the pickup waypoint, run a container
 * transition that ends in an OverlayRequest, open the location-permission overlay, dismiss the
 * upcoming-trip banner or re-centre the map. The clicked view is never read.
 */
package app.booking.nav

import android.content.Context
import android.view.View
import app.profile.verify.RouteDirections
import app.database.NavHelper
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.ecabsmobileapplication.R
import app.database.hide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.gms.maps.CameraUpdateFactory

/**
 * Click listener for the views of [Overlay1MainFragment]; [action] selects which view is handled.
 */
class OverlayClickHandler(
    val fragment: Overlay1MainFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val b = fragment
        when (action) {
            0 -> {
                // The marker stops accepting clicks before navigation starts. The pickup waypoint
                // becomes a one-element list whose first item and array are both passed to
                // RouteDirections.create.
                b.pickupMarkerView.isClickable = false
                val pickupWaypoint = b.getBookingViewModel().booking.pickupWaypoint
                val list = pickupWaypoint?.let { listOf(it) } ?: emptyList()
                NavHelper.navigateSafely(
                    NavHelper.navController(b),
                    RouteDirections.create(list.first(), list.toTypedArray(), true)
                )
            }
            1 -> {
                // The chip is disabled, and OverlayRequest kind 2 runs only once the overlay
                // container's transition ends.
                b.binding!!.chip.isEnabled = false
                val transition = a6.f_2()
                transition.a(NavHelper.onTransitionEnd(OverlayRequest(b, 2)))
                a6.v_2.c(a6.o_2(b.binding!!.overlayContainer), transition)
                b.bottomSheetBehavior.setPeekHeight(0, false)
                b.bottomSheetBehavior.D(4)
            }
            2 -> {
                // Same sequence as action 1, but the pickup time is cleared first and
                // OverlayRequest kind 3 runs at the end.
                b.getBookingViewModel().updatePickupDateTime(null)
                val transition = a6.f_2()
                transition.a(NavHelper.onTransitionEnd(OverlayRequest(b, 3)))
                a6.v_2.c(a6.o_2(b.binding!!.overlayContainer), transition)
                b.bottomSheetBehavior.setPeekHeight(0, false)
                b.bottomSheetBehavior.D(4)
            }
            3 -> {
                NavHelper.navController(b).q(androidx.navigation.ActionOnlyNavDirections(R.id.action_global_overlay_permission_location))
            }
            4 -> {
                val context = b.requireContext()
                // apply() writes the false flag in the background, and the banner is then hidden
                // in the current layout.
                context.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("pref_show_upcoming_trip_banner", false).apply()
                a6.v_2.a(b.binding!!.rootLayout, null)
                b.binding!!.upcomingTripBannerContainer.hide()
                androidx.lifecycle.t1_2.D0(b.requireContext(), "schedule_banner_dismissed", null)
            }
            5 -> {
                // Re-centres the map on the current position at the configured zoom
                val zoom = FirebaseRemoteConfig.getInstance().defaultZoom().toFloat()
                val mapManager = b.getMapManager()
                // Requires currentLatLng to be set, or !! throws. The zoom is read from remote
                // config on each click.
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(b.currentLatLng!!, zoom)
                mapManager.moveCamera(cameraUpdate, true)
            }
            else -> {
                b.bottomSheetBehavior.D(4)
            }
        }
    }
}
