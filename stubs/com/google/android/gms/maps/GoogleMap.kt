// Stand-in for Google Maps' map (play-services-maps renders with Google Play services and Google's servers, which
// Robolectric lacks; this class and the other stand-ins beside it take the place of the served library's own, whose
// plain model classes stay): it keeps the camera, the markers and shapes the app adds and its listeners, projects with
// Web Mercator over the map view's size, pans on drags and answers taps; it draws no tiles.
package com.google.android.gms.maps

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.math.hypot

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }

    @Deprecated("as in the library")
    fun interface OnMyLocationChangeListener { fun onMyLocationChange(location: Location) }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val markers = mutableListOf<Marker>()
    private val polylines = mutableListOf<Polyline>()
    private val polygons = mutableListOf<Polygon>()
    private val circles = mutableListOf<Circle>()
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    @Suppress("DEPRECATION")
    private var myLocationListener: OnMyLocationChangeListener? = null
    private var minZoom = 2f
    private var maxZoom = 21f
    private var idlePosted = false

    /** The padding that moves the camera's centre and the controls inward (left, top, right, bottom). */
    internal val padding = IntArray(4)

    var cameraPosition: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), minZoom)
        private set

    val uiSettings = UiSettings()

    val projection: Projection
        get() = Projection(this, view)

    var mapStyle: MapStyleOptions? = null
        private set

    var myLocation: Location? = null
        private set

    var isMyLocationEnabled = false
        @SuppressLint("MissingPermission")
        set(enabled) {
            if (enabled && !field) {
                val context = view.context
                val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                if (!granted) throw SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
                LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build(), locationCallback, Looper.getMainLooper()
                )
            } else if (!enabled && field) {
                LocationServices.getFusedLocationProviderClient(view.context).removeLocationUpdates(locationCallback)
            }
            field = enabled
        }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            val location = result.lastLocation ?: return
            myLocation = location
            @Suppress("DEPRECATION")
            myLocationListener?.onMyLocationChange(location)
        }
    }

    fun moveCamera(update: CameraUpdate) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null)

    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) = move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback)

    /**
     * The duration is ignored: the camera jumps at once and onFinish follows on the main looper.
     * onCancel is never called, whereas the library calls it when another move interrupts the
     * animation.
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) = animateCamera(update, callback)

    internal fun move(update: CameraUpdate, reason: Int, callback: CancelableCallback?) {
        val next = update.apply(this)
        cameraPosition = CameraPosition(next.target, next.zoom.coerceIn(minZoom, maxZoom), next.tilt, next.bearing)
        moveStartedListener?.onCameraMoveStarted(reason)
        moveListener?.onCameraMove()
        if (!idlePosted) {
            idlePosted = true
            handler.post {
                idlePosted = false
                idleListener?.onCameraIdle()
            }
        }
        callback?.let { handler.post { it.onFinish() } }
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markers.remove(it) }.also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options) { polylines.remove(it) }.also { polylines.add(it) }

    fun addPolygon(options: PolygonOptions): Polygon = Polygon(options) { polygons.remove(it) }.also { polygons.add(it) }

    fun addCircle(options: CircleOptions): Circle = Circle(options) { circles.remove(it) }.also { circles.add(it) }

    /** What the map shows now: its markers, lines, areas and circles. */
    val shownMarkers: List<Marker> get() = markers.toList()
    /**
     * This and shownMarkers have no counterpart in the library's GoogleMap.
     */
    val shownPolylines: List<Polyline> get() = polylines.toList()

    fun clear() {
        markers.clear(); polylines.clear(); polygons.clear(); circles.clear()
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom
    }

    /**
     * Always reports success without reading the style, whereas the library returns false for a
     * style it cannot parse.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return true
    }

    fun setMinZoomPreference(zoom: Float) { minZoom = zoom }
    fun setMaxZoomPreference(zoom: Float) { maxZoom = zoom }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnMapClickListener(listener: OnMapClickListener?) { mapClickListener = listener }

    @Suppress("DEPRECATION")
    @Deprecated("as in the library")
    fun setOnMyLocationChangeListener(listener: OnMyLocationChangeListener?) { myLocationListener = listener }

    /** A tap at (x, y) of the map view: the nearest marker within reach takes it, else the map. */
    internal fun tap(x: Float, y: Float) {
        // A marker is hit within 24 dp of its anchor point here, not over its drawn icon as in the
        // library.
        val reach = 24 * view.resources.displayMetrics.density
        val marker = markers.filter { it.isVisible }
            .map { it to projection.toScreenLocation(it.position) }
            .filter { (_, p) -> hypot(p.x - x, p.y - y) <= reach }
            .minByOrNull { (_, p) -> hypot(p.x - x, p.y - y) }?.first
        // If no listener is set, or the listener returns false, nothing more happens here. The
        // library would then centre the camera on the marker and open its info window.
        if (marker != null && markerClickListener?.onMarkerClick(marker) == true) return
        if (marker == null) mapClickListener?.onMapClick(projection.fromScreenLocation(Point(x.toInt(), y.toInt())))
    }
}
