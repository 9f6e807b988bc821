package app.marker

import com.google.android.gms.maps.model.LatLng

/**
 * A view pinned over a map position; the anchors are the fractions of its width and height that
 * sit on the position (see CustomMapView.positionOverlay).
 */
interface MapMarker {
    var location: LatLng

    fun getVerticalAnchor(): Float

    fun getHorizontalAnchor(): Float
}
