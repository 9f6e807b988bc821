/*
 * Runs when a remote config fetch completes and decides whether Overlay1MainFragment starts
 * loading map data for the given location. Only a successful task calls activate(), but the
 * is_high_load flag is read either way. While the flag is false, the fragment observes navigation
 * and saved places and loads waiting times for the location's coordinates. When the flag is true,
 * none of these start.
 */
package app.booking.nav

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.stops.ObserverAdapter

class HighLoadConfigListener(
    private val remoteConfig: FirebaseRemoteConfig,
    private val fragment: Overlay1MainFragment,
    private val latLng: LatLng,
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        val config: FirebaseRemoteConfig = remoteConfig
        val mainFragment: Overlay1MainFragment = fragment
        val location: LatLng = latLng
        if (task.isSuccessful()) {
            config.activate()
        }
        if (!FirebaseRemoteConfig.getInstance().getBoolean("is_high_load")) {
            val mapsViewModel = mainFragment.viewModel()
            // Both observers are bound to the fragment's own lifecycle rather than to its view's.
            mapsViewModel.navigation.observe(
                mainFragment,
                ObserverAdapter(
                    2,
                    HighLoadLiveDataHandler(mainFragment, 1),
                ),
            )
            val mapsViewModel2 = mainFragment.viewModel()
            mapsViewModel2.savedPlaces().observe(
                mainFragment,
                SavedPlacesObserver(mainFragment, 1),
            )
            val mapsViewModel3 = mainFragment.viewModel()
            mapsViewModel3.loadWaitingTimes(location.latitude, location.longitude)
        }
    }
}
