/*
 * Handles taps on the main booking overlay through one click listener whose action is fixed at
 * construction and picks the branch. The branches can open the stops screen, disable the schedule
 * chip or clear the pickup time and fade the main sheet, open the location permission overlay,
 * dismiss the upcoming-trip banner, re-centre the map, or collapse the sheet. The two fade
 * branches pass control to an OverlayRequest of kind 2 or 3 through the private onTransitionEnd
 * adapter once the fade has finished.
 */
package app.booking.nav

import android.content.Context
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import app.database.navigateSafely
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.ecabsmobileapplication.R
import app.database.hide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior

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
                // The marker is made unclickable before navigating, so further taps on this
                // instance do nothing until it is enabled again.
                b.pickupMarkerView.isClickable = false
                val pickupWaypoint = b.viewModel().booking.pickupWaypoint
                // With no pickup waypoint the stops screen opens with neither a point nor a list.
                val list = pickupWaypoint?.let { listOf(it) } ?: emptyList()
                NavHostFragment.findNavController(b).navigateSafely(
                    Overlay1ToStopsAction(list.firstOrNull(), list.takeIf { it.isNotEmpty() }?.toTypedArray<WayPoint?>(), true, false)
                )
            }
            1 -> {
                // The chip is disabled before the fade starts, so a second tap cannot start a
                // second transition from this listener.
                b.binding!!.chipSchedule.isEnabled = false
                val transition = Fade()
                transition.addListener(onTransitionEnd(OverlayRequest(b, 2)))
                TransitionManager.go(Scene(b.binding!!.bottomSheetMain), transition)
                // With a peek height of zero, the collapsed sheet has no visible height while the
                // fade runs.
                b.bottomSheetBehavior.setPeekHeight(0, false)
                b.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            2 -> {
                // The pickup time is cleared before the fade, so the request run at the fade's end
                // sees a booking without one.
                b.viewModel().setPickupDateTime(null)
                val transition = Fade()
                transition.addListener(onTransitionEnd(OverlayRequest(b, 3)))
                TransitionManager.go(Scene(b.binding!!.bottomSheetMain), transition)
                b.bottomSheetBehavior.setPeekHeight(0, false)
                b.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            3 -> {
                NavHostFragment.findNavController(b).navigate(androidx.navigation.ActionOnlyNavDirections(R.id.action_global_overlay_permission_location))
            }
            4 -> {
                val context = b.requireContext()
                // The preference is written asynchronously with apply, and the banner is hidden
                // right away without waiting for the write.
                context.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("pref_show_upcoming_trip_banner", false).apply()
                // A null transition makes TransitionManager use its default animation for hiding
                // the banner.
                TransitionManager.beginDelayedTransition(b.binding!!.root, null)
                b.binding!!.upcomingTripBannerContainer.hide()
                androidx.lifecycle.t1_2.D0(b.requireContext(), "schedule_banner_dismissed", null)
            }
            5 -> {
                // Re-centres the map on the current position at the configured zoom
                val zoom = FirebaseRemoteConfig.getInstance().defaultZoom().toFloat()
                val mapManager = b.mapActivity()
                // The tap is ignored while no position is known.
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(b.lastLatLng ?: return, zoom)
                mapManager.moveCamera(cameraUpdate, true)
            }
            else -> {
                // Any action value other than 0 to 5 only collapses the sheet.
                b.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /** A listener that hands the transition to [block] once it has ended. */
    private fun onTransitionEnd(block: (Transition) -> Unit) = object : TransitionListenerAdapter() {
        override fun onTransitionEnd(transition: Transition) = block(transition)
    }
}
