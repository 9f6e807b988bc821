/*
 * Extends a Google MapView so that its overlay views (pickup and dropoff markers) follow the
 * camera, and so that multi-finger touches go to a scale detector instead of the map. attachToMap
 * must run before any camera callback, positionOverlay or setMapGesturesAllowed call. It stores
 * the map, registers this view for camera move and idle events, and builds the scale detector. On
 * each camera move, the overlays are placed again through the map projection, the outside move
 * listener is told, and then any zoom change is reported. Touch dispatch counts pointers and turns
 * map scrolling off and on to match.
 */
package com.evnevik.customer.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.postDelayed
import androidx.transition.TransitionManager
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import app.marker.DropoffMarkerView
import app.marker.GlobalLayoutHandler
import app.marker.MapCameraListener
import marker.MapIdleListener
import app.marker.MapMarker
import app.marker.MapScaleListener
import app.marker.PickupMarkerView

class CustomMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapView(context, attrs), GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var googleMap: GoogleMap
    var onCameraMoveListener: GoogleMap.OnCameraMoveListener? = null
    var onCameraZoomListener: MapCameraListener? = null
    var onCameraIdleListener: MapIdleListener? = null
    /**
     * Set to 1 on ACTION_DOWN and to 0 on ACTION_UP, so the count starts over at every gesture
     * even if a pointer event was missed.
     */
    private var touchPointerCount = 0
    var lastTouchTime = 0L
    var lastZoom = -1f
    /**
     * Starts at 0f, so the first camera move at any real zoom reports a change.
     */
    private var currentZoom = 0f
    var mapGesturesEnabled = true

    var pickupMarkerView: PickupMarkerView? = null
        set(view) {
            // The previous view is removed before the new one is added, so assigning null only
            // removes the marker.
            field?.let { removeView(it) }
            field = view
            field?.let { addOverlayView(it) }
        }

    var dropoffMarkerView: DropoffMarkerView? = null
        set(view) {
            field?.let { removeView(it) }
            field = view
            field?.let { addOverlayView(it) }
        }

    override fun onCameraMove() {
        pickupMarkerView?.let { positionOverlay(it) }
        dropoffMarkerView?.let { positionOverlay(it) }

        onCameraMoveListener?.onCameraMove()

        // Zoom is reported only when it differs from the last value seen. For example, panning at
        // 15f after a move that was already at 15f reports nothing.
        if (googleMap.cameraPosition.zoom != currentZoom) {
            currentZoom = googleMap.cameraPosition.zoom
            onCameraZoomListener?.onZoomChanged(currentZoom, 3)
        }
    }

    fun addOverlayView(marker: View) {
        // Animates the layout change caused by adding the view.
        TransitionManager.beginDelayedTransition(this, null)
        addView(
            marker,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ),
        )
        // The listener is registered per added view and removes itself once the view leaves the map.
        marker.viewTreeObserver?.addOnGlobalLayoutListener(
            GlobalLayoutHandler(
                0,
                this,
                marker,
            ),
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> touchPointerCount = TOUCH_ONE
            MotionEvent.ACTION_UP -> touchPointerCount = TOUCH_NONE
            MotionEvent.ACTION_POINTER_DOWN -> touchPointerCount++
            MotionEvent.ACTION_POINTER_UP -> touchPointerCount--
        }

        when {
            // With two or more fingers down, scrolling is turned off so a pinch does not also pan
            // the map.
            touchPointerCount > 1 -> {
                if (::googleMap.isInitialized && googleMap.uiSettings.isScrollGesturesEnabled) {
                    googleMap.uiSettings.isScrollGesturesEnabled = false
                }
            }
            touchPointerCount < 1 -> {
                if (::googleMap.isInitialized && mapGesturesEnabled && !googleMap.uiSettings.isScrollGesturesEnabled) {
                    // Scrolling comes back 50 ms after the last finger lifts, but only if
                    // mapGesturesEnabled is set, so a call to setMapGesturesAllowed(false) stays
                    // in effect.
                    postDelayed(50L) {
                        googleMap.uiSettings.isScrollGesturesEnabled = true
                    }
                }
            }
        }

        // Multi-touch events go only to the scale detector and never reach the map itself.
        return if (touchPointerCount > 1) {
            scaleGestureDetector.onTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    fun attachToMap(map: GoogleMap) {
        googleMap = map
        map.setOnCameraMoveListener(this)
        map.setOnCameraIdleListener(this)
        scaleGestureDetector = ScaleGestureDetector(context, MapScaleListener(this, map))
    }

    fun positionOverlay(marker: MapMarker) {
        val view = marker as View
        // The anchors scale the view size. For example, a 100 px tall view with verticalAnchor 1f
        // is shifted up 100 px, so its bottom edge sits on the location.
        val heightOffset = view.height * marker.verticalAnchor
        val widthOffset = view.width * marker.horizontalAnchor
        // Fetches the map projection
        val projection = googleMap.projection
        val location = marker.location
        // Fails fast if the marker has no location, before the projection is used.
        Preconditions.checkNotNull(location)
        // Converts the marker location to screen coordinates through the projection
        val screenLocation = projection.toScreenLocation(location)
        view.setX(screenLocation.x.toFloat() - widthOffset)
        view.setY(screenLocation.y.toFloat() - heightOffset)
    }

    fun setMapGesturesAllowed(allowed: Boolean) {
        mapGesturesEnabled = allowed
        // googleMap is lateinit, so calling this before attachToMap throws.
        googleMap.uiSettings.isScrollGesturesEnabled = allowed
        // When gestures are disallowed, marker clicks are consumed, so they no longer move the
        // camera.
        if (!allowed) {
            googleMap.setOnMarkerClickListener { true }
        }
    }

    override fun onCameraIdle() {
        // Passes the LatLng at the center of the camera.
        onCameraIdleListener?.onCameraIdle(
            googleMap.cameraPosition.target,
        )
    }

    companion object {
        const val TOUCH_NONE = 0
        const val TOUCH_ONE = 1
    }
}
