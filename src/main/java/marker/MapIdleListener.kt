package marker

import com.google.android.gms.maps.model.LatLng

/**
 * Told by CustomMapView when the camera comes to rest, with the map's centre.
 */
fun interface MapIdleListener {
    fun onCameraIdle(target: LatLng)
}
