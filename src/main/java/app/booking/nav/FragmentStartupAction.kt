package app.booking.nav

import app.database.hasLocationPermission
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import java.util.concurrent.TimeUnit
import app.database.launchDelayedOnViewLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Mode 0 runs the initial setup. Any other mode reloads the pickup's waiting times and reschedules
 * itself.
 */
class FragmentStartupAction(
    private val fragment: Overlay1MainFragment,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val f = fragment
                // Resets the flag so a location request can be made again.
                f.isLocationRequested = false
                f.mapActivity().setMapGesturesAllowed(true)
                // Location updates start only once permission is granted. Without it, only
                // gestures and saved places are set up.
                if (f.requireContext().hasLocationPermission()) {
                    f.mapActivity().setLocationEnabled(true)
                    f.locationObserver.start()
                }
                f.viewModel().savedPlaces().observe(f, SavedPlacesObserver(f, 0))
            }
            else -> {
                val f = fragment
                val pickup = f.viewModel().booking.pickupWaypoint
                // A detached fragment or missing pickup skips the reload, but the refresh is still
                // scheduled.
                if (f.activity != null && pickup != null) {
                    f.fetchPickupLocation(pickup.latLng)
                }
                // Schedules the next refresh of the waiting time.
                val seconds = FirebaseRemoteConfig.getInstance().getLong("waiting_time_refresh_seconds")
                // Reschedules itself with mode 1, so refreshes repeat on the view lifecycle until
                // it ends. A zero value repeats without delay.
                launchDelayedOnViewLifecycle(
                    f,
                    TimeUnit.SECONDS.toMillis(seconds),
                    FragmentStartupAction(f, 1)
                )
            }
        }
    }
}
