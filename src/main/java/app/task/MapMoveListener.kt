package app.task

import com.google.android.gms.maps.model.LatLng

/** A screen told when the map under it starts moving, comes to rest, and stops. */
interface MapMoveListener {
    fun onMapMoveStarted()

    /** The camera came to rest on position. */
    fun onCameraIdle(position: LatLng)

    fun onMapMoveFinished()
}
