/*
 * Reacts to location updates for the booking overlay. It drops mock fixes and fixes that moved too
 * little, then caches a new fix, points the map at it and makes it the pickup when none is set.
 * Every kept result also reveals the my-location button. State is shared through the fragment's
 * lastLatLng, the booking in the view model and TenantRegions.cachedLocation.
 */
package app.booking.nav

import android.os.Build
import android.view.View
import androidx.lifecycle.t1_2
import app.database.distance
import app.database.show as showView
import com.evnevik.customer.core.tenant.TenantFlavor
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import tenant2.TenantRegions
import ui.main.MainUiState
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class UserLocationCallback(private val fragment: Overlay1MainFragment) : LocationCallback() {

    override fun onLocationResult(result: LocationResult) {
        val f = fragment
        // A detached fragment has no context, so the update is dropped before the view model is
        // touched.
        if (f.context == null) return
        val lastLocation = result.lastLocation ?: return
        // Mock locations are ignored.
        if (Build.VERSION.SDK_INT >= 31) {
            if (lastLocation.isMock) return
        } else if (lastLocation.isFromMockProvider) {
            return
        }
        t1_2.C("Crash Log: User location result has arrived")
        val latLng = LatLng(lastLocation.latitude, lastLocation.longitude)
        // Only react to the first fix or to a move of more than 10.
        if (f.lastLatLng == null || f.lastLatLng!!.distance(latLng) > 10.0) {
            f.lastLatLng = latLng
            TenantRegions.cachedLocation = latLng
            // The cast throws if the UI state is not a MainUiState; the result gates both the
            // waiting-time fetch and the pickup assignment.
            val containsLocation = TenantRegions.containsLocation(
                (f.viewModel().uiStateFlow.value as MainUiState).tenant,
                latLng
            )
            // While no pickup is chosen, the camera follows each accepted fix at the zoom read
            // from remote config.
            if (f.viewModel().booking.pickupWaypoint == null) {
                val zoom = FirebaseRemoteConfig.getInstance().defaultZoom().toFloat()
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(f.lastLatLng!!, zoom)
                f.mapActivity().moveCamera(cameraUpdate, false)
                // The position's waiting times and saved places are loaded only for an immediate
                // booking inside the tenant region.
                if (containsLocation && f.viewModel().booking.pickupDateTime == null) {
                    f.fetchPickupLocation(f.lastLatLng!!)
                }
            }

            // Only this flavor checks availability, and it does so for every accepted fix, inside
            // the region or not.
            if (TenantRegions.flavor == TenantFlavor.MALTA_EVNEVIK) {
                val viewModel = f.viewModel()
                viewModel.checkTenantAvailability(latLng)
            }

            val lastPos = f.lastLatLng
            // Sets the pickup to the current fix when it is inside the region and no pickup
            // has been set yet.
            if (lastPos != null && containsLocation && f.viewModel().booking.pickupWaypoint == null) {
                val waypoint = WayPoint(
                    latitude = lastPos.latitude,
                    longitude = lastPos.longitude,
                    isUserLocation = true
                )
                f.viewModel().booking.pickupWaypoint = waypoint
                f.mapsViewModel.updateLocation(f.lastLatLng!!)
            }
        }
        val binding = f.binding
        val btn = binding?.btnMyLocation
        // This runs for every non-mock result, moved or not. A hidden button is shown and faded to
        // full opacity after 300 ms, and the handler is set again each time.
        if (btn != null && btn.visibility != View.VISIBLE) {
            (btn as View).showView()
            btn.animate().alpha(1.0f).setStartDelay(300L).start()
        }
        btn?.setOnClickListener(OverlayClickHandler(f, 5))
    }
}
