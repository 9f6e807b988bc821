/*
 * Turns pinch gestures into zoomBy camera animations on a GoogleMap, keeping its state in lastZoom
 * and lastTouchTime on the map view. lastZoom holds the previous finger span and uses -1 as a
 * marker meaning no span has been recorded yet, which onScaleBegin and onScaleEnd both reset to.
 * Each later onScale zooms by the log, base 1.55, of the span ratio, at most once every 50 ms.
 */
package app.marker

import android.view.ScaleGestureDetector
import com.evnevik.customer.core.ui.view.CustomMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import kotlin.math.ln

class MapScaleListener(
    private val mapView: CustomMapView,
    private val googleMap: GoogleMap,
) : ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // When map gestures are disabled, the event is ignored and neither lastZoom nor the
        // timestamp changes.
        if (!mapView.mapGesturesEnabled) return false

        // The first onScale of a gesture only records the span, so no zoom happens until a second
        // event arrives.
        if (mapView.lastZoom == -1f) {
            mapView.lastZoom = detector.currentSpan
        } else {
            // Events less than 50 ms after the last applied one are dropped without updating
            // lastZoom, so the next accepted event measures the whole span change since then.
            if (detector.eventTime - mapView.lastTouchTime < 50L) {
                return false
            }
            mapView.lastTouchTime = detector.eventTime
            val l = (detector.currentSpan / mapView.lastZoom).toDouble()
            // For example, a span going from 200 to 310 gives a ratio of 1.55 and zooms in by 1,
            // while halving the span gives about -0.693 / 0.438, or roughly -1.58.
            val d = (ln(l) / ln(1.55)).toFloat()
            // Zoom-by camera update
            val zoomUpdate = CameraUpdateFactory.zoomBy(d)
            googleMap.animateCamera(zoomUpdate, 50, null)
            mapView.lastZoom = detector.currentSpan

            mapView.onCameraZoomListener?.onZoomChanged(
                googleMap.cameraPosition.zoom, 1,
            )
        }
        // Returning false tells the detector not to reset its previous span, which only affects
        // its scaleFactor; the zoom here uses its own ratio against lastZoom.
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        mapView.lastZoom = -1f
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mapView.lastZoom = -1f
    }
}
