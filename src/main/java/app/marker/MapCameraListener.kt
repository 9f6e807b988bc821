package app.marker

/**
 * Told by CustomMapView when the map's zoom level changes; the reason is 3 for a camera move and 1
 * for the view's own pinch zoom.
 */
interface MapCameraListener {
    fun onZoomChanged(zoom: Float, reason: Int)
}
