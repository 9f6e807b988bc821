package com.evnevik.customer.core.ui.view

import android.content.Context
import android.graphics.Point
import android.os.RemoteException
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.maps.model.RuntimeRemoteException
import compat.MapProjection
import app.database.ViewUtils
import delegates.MapDelegateProxy
import delegates.ProjectionDelegateProxy
import mapview.ImageCacheAdapter
import mapview.MapCameraCallbacks
import mapview.MapContainerView
import marker.AddCustomClickListener
import app.marker.DropoffMarkerView
import app.marker.GlobalLayoutHandler
import app.marker.MapCameraListener
import marker.MapIdleListener
import app.marker.MapMarker
import app.marker.MapScaleListener
import app.marker.PickupMarkerView
import objectwrap.BitmapDescriptorFactoryImpl
import parcelling.ParcelWriter
import transitions.TransitionHelper

/**
 * Map container that keeps pickup and dropoff overlay views pinned to their map locations and
 * turns multi-finger touches into its own scale gestures.
 */
class CustomMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapContainerView(context, attrs), ImageCacheAdapter, MapCameraCallbacks {
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var googleMap: g2_2
    var onCameraMoveListener: AddCustomClickListener? = null
    var onCameraZoomListener: MapCameraListener? = null
    var onCameraIdleListener: MapIdleListener? = null
    private var touchPointerCount = 0
    private var lastTouchTime = 0L
    /**
     * Set to -1 and never read or written elsewhere in this class.
     */
    private var lastZoom = -1f
    private var currentZoom = 0f
    private var mapGesturesEnabled = true

    /**
     * Replacing the view removes the old overlay before adding the new one, so at most one pickup
     * overlay is ever attached; assigning null just removes it.
     */
    var pickupMarkerView: PickupMarkerView? = null
        set(view) {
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

    /**
     * Overlays are repositioned on every camera move, so they track the map while it pans or
     * zooms.
     */
    override fun onCameraMove() {
        pickupMarkerView?.let { positionOverlay(it) }
        dropoffMarkerView?.let { positionOverlay(it) }

        onCameraMoveListener?.onCameraMove()

        // The zoom listener fires only when the zoom level actually differs from the last one
        // seen, not on every pan.
        if (googleMap.o().b != currentZoom) {
            currentZoom = googleMap.o().b
            onCameraZoomListener?.onZoomChanged(currentZoom, 3)
        }
    }

    fun addOverlayView(marker: View) {
        TransitionHelper.beginDelayedTransition(this, null)
        addView(
            marker,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ),
        )
        // The listener is registered per added view and is not removed here.
        marker.viewTreeObserver?.addOnGlobalLayoutListener(
            GlobalLayoutHandler(
                0,
                this,
                marker,
            ),
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match for any finger.
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> touchPointerCount = TOUCH_ONE
            MotionEvent.ACTION_UP -> touchPointerCount = TOUCH_NONE
            MotionEvent.ACTION_POINTER_DOWN -> touchPointerCount++
            MotionEvent.ACTION_POINTER_UP -> touchPointerCount--
        }

        when {
            // With two or more fingers down, the map's own gestures are switched off so the scale
            // detector below handles the pinch alone.
            touchPointerCount > 1 -> {
                // The isInitialized check guards against touches that arrive before attachToMap.
                if (::googleMap.isInitialized && googleMap.r().i()) {
                    googleMap.r().l(false)
                }
            }
            // Once all fingers lift, gestures come back 50 ms later, but only if
            // setMapGesturesAllowed has not disabled them.
            touchPointerCount < 1 -> {
                if (::googleMap.isInitialized && mapGesturesEnabled && !googleMap.r().i()) {
                    ViewUtils.runDelayed(this, 50L) {
                        googleMap.r().l(true)
                    }
                }
            }
        }

        // Multi-touch events go only to the scale detector and never reach the map's children.
        return if (touchPointerCount > 1) {
            scaleGestureDetector.onTouchEvent(ev)
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Must run before any touch or camera callback that uses googleMap or scaleGestureDetector;
     * those are lateinit and throw if read earlier.
     */
    fun attachToMap(map: g2_2) {
        googleMap = map
        map.A(this)
        map.y(this)
        scaleGestureDetector = ScaleGestureDetector(context, MapScaleListener(this, map))
    }

    /**
     * Places the view so its anchor point sits on the marker's screen position. For example, a
     * 40x60 view with anchors 0.5 and 1.0 is shifted 20 px left and 60 px up.
     */
    fun positionOverlay(marker: MapMarker) {
        val view = marker as View
        val heightOffset = view.height * marker.getVerticalAnchor()
        val widthOffset = view.width * marker.getHorizontalAnchor()
        // Fetches the map projection through the map delegate binder
        val projection =
            try {
                val mapDelegate = googleMap.c as MapDelegateProxy
                val reply = mapDelegate.sendRequest(mapDelegate.obtainRequest(), 26)
                val binder = reply.readStrongBinder()
                var projectionDelegate: ProjectionDelegateProxy? = null
                if (binder != null) {
                    val localInterface =
                        binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate")
                    projectionDelegate =
                        localInterface as? ProjectionDelegateProxy
                            ?: ProjectionDelegateProxy(
                                binder,
                                "com.google.android.gms.maps.internal.IProjectionDelegate",
                                5,
                            )
                }
                // Recycled only on success; a RemoteException skips it and is rethrown unchecked.
                reply.recycle()
                MapProjection(projectionDelegate, 26)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        val location = marker.getLocation()
        Preconditions.checkNotNull(location)
        // Converts the marker location to screen coordinates through the projection delegate
        val screenLocation =
            try {
                val projectionDelegate = projection.delegate as ProjectionDelegateProxy
                val request = projectionDelegate.obtainRequest()
                ParcelWriter.writeTyped(request, location)
                val reply = projectionDelegate.sendRequest(request, 2)
                val wrapper = BitmapDescriptorFactoryImpl.asInterface(reply.readStrongBinder())
                reply.recycle()
                BitmapDescriptorFactoryImpl.unwrap(wrapper) as Point
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        view.setX(screenLocation.x.toFloat() - widthOffset)
        view.setY(screenLocation.y.toFloat() - heightOffset)
    }

    fun setMapGesturesAllowed(allowed: Boolean) {
        mapGesturesEnabled = allowed
        googleMap.r().l(allowed)
        // When gestures are disallowed, an empty callback is passed to C.
        if (!allowed) {
            googleMap.C { }
        }
    }

    override fun onCameraIdle() {
        onCameraIdleListener?.onCameraIdle(
            googleMap.o().a,
        )
    }

    companion object {
        const val TOUCH_NONE = 0
        const val TOUCH_ONE = 1
    }
}
