package maps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Moves the camera, without animation, so that [bounds] fill the map less [padding] pixels on each
 * side.
 */
fun moveCameraToBounds(googleMap: GoogleMap, bounds: LatLngBounds, padding: Int = 100) {
    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
}
