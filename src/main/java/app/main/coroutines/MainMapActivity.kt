package app.main.coroutines

import app.database.BannerType
import com.evnevik.customer.core.ui.view.CustomMapView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.flow.StateFlow

/**
 * The map screen as the booking overlays see it: the shared map under the overlay, with its
 * gestures, location dot, cabs, markers, route and camera.
 */
interface MainMapActivity {

    /** The map view hosting the pickup and drop-off marker views. */
    val mapView: CustomMapView?

    /** The map, once it is ready. */
    val googleMap: GoogleMap?

    fun setMapGesturesAllowed(allowed: Boolean)

    fun setLocationEnabled(enabled: Boolean)

    /** Shows the cabs near the pickup again. */
    fun refreshCabs()

    /** Removes the markers, route and zones an overlay drew. */
    fun clearMapOverlays()

    /** Removes everything drawn on the map, cabs included. */
    fun cleanupGoogleMap()

    /** Asks the current overlay to lay out the map again. */
    fun onRefreshRequested()

    fun addMarker(options: MarkerOptions): Marker

    fun addPolyline(options: PolylineOptions)

    /**
     * Moves the camera; animated over duration milliseconds unless animate is false.
     */
    fun moveCamera(update: CameraUpdate, animate: Boolean = true, duration: Int = 0)

    /** Keeps the bottom of the map clear of the overlay's content. */
    fun setBottomMargin(bottomMargin: Int)

    fun showBanner(banner: BannerType)

    /** Shows the scheduled pickup time on the time button, or ASAP for null. */
    fun updatePickupDateTime(pickupDateTime: String?)

    /** The user's position as the map last received it; null before the first fix. */
    val locationReceived: StateFlow<LatLng?>

    /** Hides the banner that showBanner put up, after delayMillis. */
    fun hideBanner(delayMillis: Long)

    /** Enables or disables the screen's own buttons around the overlay (drawer; pickup time). */
    fun setPrimaryActionEnabled(enabled: Boolean)

    fun setSecondaryActionEnabled(enabled: Boolean)

    /** An overlay that needs no pickup time choice has its view. */
    fun onOverlayAttached()

    /** An overlay that sits on the map is shown: the map and drawer button come back. */
    fun onOverlayShown()
}
