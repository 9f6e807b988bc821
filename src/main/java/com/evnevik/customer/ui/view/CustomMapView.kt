/*
 * Hosts a map view whose marker overlays are placed in pixel coordinates to follow geographic
 * locations, and forwards camera events to optional listeners. The marker setters swap views in
 * and out through addOverlay. addOverlay re-runs updateMarkerPosition on each layout pass.
 * updateMarkers repositions all three markers and then reports camera moves and zoom changes.
 * attachMap must run before touches, marker positioning or gesture toggling reach googleMap and
 * scaleGestureDetector, because both are lateinit. dispatchTouchEvent counts fingers: multi-finger
 * touches go to the scale detector with scrolling off, and scrolling returns once every finger
 * lifts.
 */
package com.evnevik.customer.ui.view

import android.content.Context
import android.graphics.Point
import android.os.RemoteException
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import b2.GoogleMap

import cm.ParcelHelper

import com.google.android.gms.maps.model.RuntimeRemoteException

import fm.delayedAction

import gl.Preconditions

import lm.CameraIdleNotifier
import lm.MapView
import lm.MarkerUpdater

import mm.IGoogleMapDelegate

import q8.ViewTargetHelper

import ql.ObjectWrapper

import ri.CancelCameraCallback
import ri.DropOffMarker
import ri.MapMarkerView
import ri.MyLocationMarker
import ri.OnCameraIdleListener
import ri.OnCameraMoveListener
import ri.OnCameraZoomListener
import ri.PickupMarker
import ri.ScaleListener

import mm.ProjectionDelegateStub

class CustomMapView : MapView, MarkerUpdater, CameraIdleNotifier {

    /**
     * Built in attachMap with a ScaleListener bound to this view and the map, and fed events only
     * while more than one pointer is down.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector

    private lateinit var googleMap: GoogleMap

    private var cameraMoveListener: OnCameraMoveListener? = null
    private var cameraZoomListener: OnCameraZoomListener? = null
    /**
     * Each listener is optional, and a null one is simply skipped when its event fires.
     */
    private var cameraIdleListener: OnCameraIdleListener? = null

    // Zoom
    private var pointerCount = 0
    private var lastEventTime = 0L
    /**
     * Last zoom passed to cameraZoomListener. It starts at 0, so the first updateMarkers call with
     * any nonzero zoom notifies.
     */
    private var lastZoom = 0f
    private var scale = -1f

    /**
     * When false, dispatchTouchEvent never turns scrolling back on after a multi-finger touch.
     */
    private var mapGesturesAllowed: Boolean = true

    /**
     * At most one view of each marker kind is attached, because each setter removes the previous
     * view before adding the new one.
     */
    private var pickupMarkerView: PickupMarker? = null
    private var dropOffMarkerView: DropOffMarker? = null
    private var myLocationMarkerView: MyLocationMarker? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun addOverlay(layout: ConstraintLayout) {
        ViewTargetHelper.attach(this, null)

        val frameLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // WRAP_CONTENT keeps the marker at its measured size, and its x and y are then set
        // directly by updateMarkerPosition.
        addView(layout, frameLayoutParams)

        // Repositioning on every layout pass keeps the anchor on the location even when the
        // marker's size changes.
        layout.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Once the overlay has left this view, its listener is dropped from the shared
                // window observer.
                if (layout.parent !== this@CustomMapView) {
                    this@CustomMapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                // Only MapMarkerView overlays carry a location and anchors, so any other layout is
                // added but never positioned.
                if (layout is MapMarkerView) updateMarkerPosition(layout)
            }
        })
    }

    fun attachMap(googleMap: GoogleMap) {
        this.googleMap = googleMap

        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)

        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener(this, googleMap))

    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Masking removes the pointer index, so POINTER_DOWN and POINTER_UP match for whichever
        // finger changed.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
            }

            MotionEvent.ACTION_UP -> {
                pointerCount = 0
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++
            }

            MotionEvent.ACTION_POINTER_UP -> {
                pointerCount--
            }
        }

        // While two or more fingers are down, map scrolling is switched off so that a pinch does
        // not also pan the map.
        if (pointerCount > 1) {
            if (::googleMap.isInitialized && googleMap.getUiSettings().isScrollGesturesEnabled()) {
                googleMap.getUiSettings().setScrollGesturesEnabled(false)
            }
        } else if (pointerCount < 1) {
            // For example, down makes 1, a second finger makes 2 and disables scrolling, then
            // lifting both reaches 0 and scrolling is re-enabled 50 ms later. This happens only if
            // gestures are allowed.
            if (::googleMap.isInitialized && mapGesturesAllowed && !googleMap.getUiSettings().isScrollGesturesEnabled()) {
                delayedAction(50L) {
                    // re-enable scrolling
                    googleMap.getUiSettings().setScrollGesturesEnabled(true)
                }
            }
        }

        // Multi-finger events go only to the scale detector and bypass the map. Other events take
        // the normal view dispatch.
        return if (pointerCount > 1) scaleGestureDetector.onTouchEvent(event)
        else super.dispatchTouchEvent(event)

    }

    /**
     * Anchors are fractions of the view size. A 40×60 marker with horizontal anchor 0.5 and
     * vertical anchor 1.0 is shifted by 20 and 60 px, which puts its bottom centre on the
     * projected point.
     */
    fun updateMarkerPosition(marker: MapMarkerView) {
        val _marker = marker as View
        val markerHeight = _marker.height * marker.verticalAnchor
        val markerWidth = _marker.width * marker.horizontalAnchor

        // request the projection delegate of the map
        val projectionDelegate = try {
            val mapDelegate = googleMap.delegate as IGoogleMapDelegate
            val reply = mapDelegate.transact(26, mapDelegate.obtainParcel())
            val binder = reply.readStrongBinder()
            val projection = if (binder != null) {
                val localInterface =
                    binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate")
                if (localInterface is ProjectionDelegateStub) localInterface
                else ProjectionDelegateStub(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 1)
            } else null
            reply.recycle()
            projection
        } catch (e: RemoteException) {
            // Binder failures are rethrown unchecked, so callers such as the layout listener
            // receive them as runtime exceptions.
            throw RuntimeRemoteException(e)
        }

        val location = marker.location
        Preconditions.checkNotNull(location)

        // to screen coordinates
        val point = try {
            val request = projectionDelegate!!.obtainParcel()
            ParcelHelper.writeParcelable(request, location)
            val reply = projectionDelegate.transact(2, request)
            val objectWrapper = ObjectWrapper.asInterface(reply.readStrongBinder())
            reply.recycle()
            ObjectWrapper.unwrap(objectWrapper) as Point
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        _marker.x = point.x - markerWidth
        _marker.y = point.y - markerHeight
    }

    /**
     * Markers are moved before the listeners run, so listeners see overlays already aligned with
     * the new camera.
     */
    override fun updateMarkers() {
        pickupMarkerView?.let { pickupMarkerView ->
            updateMarkerPosition(pickupMarkerView)
        }

        dropOffMarkerView?.let { dropOffMarkerView ->
            updateMarkerPosition(dropOffMarkerView)
        }

        myLocationMarkerView?.let { myLocationMarkerView ->
            updateMarkerPosition(myLocationMarkerView)
        }

        cameraMoveListener?.onCameraMove()

        // notify zoom listener
        if (googleMap.getCameraPosition().zoom != lastZoom) {
            lastZoom = googleMap.getCameraPosition().zoom
            cameraZoomListener?.onCameraZoom(lastZoom, 3)
        }
    }

    /**
     * Passes the current camera target, read at call time, to the idle listener if one is set.
     */
    override fun notifyCameraIdle() {
        cameraIdleListener?.let { cameraIdleListener ->
            cameraIdleListener.onCameraIdle(
                googleMap.getCameraPosition().target
            )
        }
    }

    /**
     * Passing the already attached view removes it and then re-adds it through addOverlay, and
     * passing null just detaches the current one.
     */
    fun setDropOffMarkerView(value: DropOffMarker?) {
        dropOffMarkerView?.let { removeView(it) }
        dropOffMarkerView = value

        value?.let { view ->
            addOverlay(view)
        }
    }

    fun getDropOffMarkerView(): DropOffMarker? {
        return dropOffMarkerView
    }

    /**
     * Needs attachMap first. Only disabling installs CancelCameraCallback(0) on the map.
     */
    fun setMapGesturesAllowed(isTrue: Boolean) {
        mapGesturesAllowed = isTrue

        googleMap.getUiSettings().setScrollGesturesEnabled(
            mapGesturesAllowed
        )

        if (!mapGesturesAllowed) googleMap.setCameraCallback(
            CancelCameraCallback(0)
        )
    }

    /**
     * Same swap rule as the other marker setters: the old view is removed, then the new one is
     * overlaid.
     */
    fun setMyLocationMarkerView(value: MyLocationMarker?) {
        myLocationMarkerView?.let { removeView(it) }
        myLocationMarkerView = value

        value?.let { view ->
            addOverlay(view)
        }
    }

    fun getMyLocationMarkerView(): MyLocationMarker? {
        return myLocationMarkerView
    }

    /**
     * Replacing a listener drops the previous one, and null stops move notifications.
     */
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        cameraMoveListener = listener
    }

    fun setOnCameraZoomListener(listener: OnCameraZoomListener?) {
        cameraZoomListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    /**
     * Same swap rule: the old pickup view leaves this view before the new one is overlaid and
     * positioned.
     */
    fun setPickupMarkerView(value: PickupMarker?) {
        pickupMarkerView?.let { removeView(it) }
        pickupMarkerView = value

        value?.let { view ->
            addOverlay(view)
        }
    }

    fun getPickupMarkerView(): PickupMarker? {
        return pickupMarkerView
    }
}
