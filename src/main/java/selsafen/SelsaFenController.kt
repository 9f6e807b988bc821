/*
 * Holds the cabs-on-map state for one activity and map: the remote config settings, the loaded
 * vehicle icon, the current map state and the markers on the map. showAround starts the icon load,
 * and the icon target then asks the view model for locations. The sync tasks read these fields and
 * edit the marker list. Zoom changes rescale the icon on the markers, and reset clears all of it.
 */
package selsafen

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.graphics.scale
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import app.marker.MapCameraListener
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.data.model.vehicle.VehicleInfo
import com.evnevik.customer.ui.view.selsafen.SelsaFenViewModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class SelsaFenController(val activity: ComponentActivity, mapView: CustomMapView, val googleMap: GoogleMap, val defaultIconUrl: String   , tenantId: String): MapCameraListener {

    var vehicleIcon: Bitmap? = null

    /**
     * viewModels returns a Lazy, which is why callers go through value.
     */
    val viewModel = activity.viewModels<SelsaFenViewModel>()

    var mapState: MapState? = null

    var collectJob: CoroutineScope? = null

    fun getBearing(vehicle: VehicleInfo): Float {
        val location = vehicle.location
        // The calculated bearing is used only when the flag is on and the value is not 0.0. A
        // calculated 0.0 falls back to the device bearing.
        return (if (FirebaseRemoteConfig.getInstance().getBoolean("tracking_bearing_calculated_enabled") && location.bearingCalculated != 0.0) location.bearingCalculated else location.bearingDevice).toFloat()
    }

    var iconsReady = false

    /**
     * These settings are read from remote config once, when the controller is built.
     */
    val enabled = FirebaseRemoteConfig.getInstance().getBoolean("cab_on_map_enabled")
    val maxUpdateMins = FirebaseRemoteConfig.getInstance().getLong("cab_on_map_max_update_mins")
    val maxDropoffMins = FirebaseRemoteConfig.getInstance().getLong("cab_on_map_max_dropoff_mins")
    val refreshSeconds = FirebaseRemoteConfig.getInstance().getLong("cab_on_map_refresh_seconds")
    val maxShown = FirebaseRemoteConfig.getInstance().getLong("cab_on_map_max_shown").toInt()

    private var zoomLevel = 10f

    val markers = mutableListOf<Marker>()

    init {
        mapView.onCameraZoomListener = this
        // The collector is launched in the activity's lifecycle scope, so it ends with that
        // lifecycle.
        activity.lifecycleScope.launch {
            StartedLifecycleCollector(this@SelsaFenController).collect()
        }
    }

    fun createScaledIcon(): Bitmap? {
        // Returns null when no icon is loaded or the icon was recycled. The thresholds are strict:
        // zoom 15 gives 1.15, so a 26x52 icon becomes 29x59. Each call makes a new bitmap.
        return vehicleIcon.takeIf { it?.isRecycled == false }?.let {
            val scale = when {
                zoomLevel > 20 -> 1.6f
                zoomLevel > 18 -> 1.45f
                zoomLevel > 16 -> 1.3f
                zoomLevel > 14 -> 1.15f
                else -> 1f
            }
            it.scale((it.width * scale).toInt(), (it.height * scale).toInt(), false)
        }
    }

    fun reset() {
        // The flag is cleared first so later syncs return early until a new icon loads.
        iconsReady = false
        viewModel.value.resetCabsUILocations()
        viewModel.value.onReset()
        collectJob?.cancel()
        markers.forEach {
            it.remove()
        }
        markers.clear()
        vehicleIcon = null
        mapState = null
    }

    /**
     * Shows the cabs around the pickup of the state: the vehicle icon is loaded first, and the
     * cab positions are asked for once it is there.
     */
    fun showAround(state: MapState) {
        mapState = state
        // With cabs on map switched off in remote config nothing is loaded or drawn.
        if (!enabled) return
        val request = ImageRequest.Builder(activity)
            .data(defaultIconUrl)
            .target(VehicleIconTarget(this, state))
            .build()
        Coil.imageLoader(activity).enqueue(request)
    }

    override fun onZoomChanged(zoom: Float, prevZoom: Int) {
        // The zoom is stored before scaling so the icon size follows the new zoom. With no usable
        // icon, or an IllegalArgumentException from any marker, the whole layer is reset.
        this.zoomLevel = zoom
        createScaledIcon()?.let { icon ->
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon)
            try {
                for (marker in markers) {
                    marker.setIcon(bitmapDescriptor)
                }
            } catch (e: IllegalArgumentException) {
                reset()
            }
        } ?: reset()
    }

}
