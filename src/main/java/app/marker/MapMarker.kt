package app.marker

import com.google.android.gms.maps.model.LatLng

/**
 * A view that CustomMapView keeps pinned to a map location: the anchors are fractions of the
 * view's width and height that sit on the location's screen point.
 */
interface MapMarker {
    var location: LatLng
    val horizontalAnchor: Float
    val verticalAnchor: Float
}
