package maps

import com.google.android.gms.maps.model.Marker

/** Told when a map marker is clicked. */
interface MarkerListener {
    fun onMarkerClick(marker: Marker)
}
