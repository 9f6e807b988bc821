// Stand-in for Google Maps' map view (play-services-maps renders with Google Play services, which Robolectric
// lacks): a plain view group that hands out one stand-in GoogleMap once created, pans it on drags and passes
// taps to it. Nothing is drawn but the child views the app adds.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var map: GoogleMap? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()
    private var lastX = 0f
    private var lastY = 0f
    private var dragged = false

    init {
        setWillNotDraw(false)
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        val ready = map
        if (ready == null) waiting.add(callback) else Handler(Looper.getMainLooper()).post { callback.onMapReady(ready) }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (map != null) return
        val created = GoogleMap(this)
        map = created
        val callbacks = waiting.toList()
        waiting.clear()
        Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onMapReady(created) } }
    }

    /**
     * These are empty, so the map works whether or not the app forwards these lifecycle calls,
     * which the library requires.
     */
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val map = map ?: return false
        // Only one-finger drags and taps are handled. Pinch and double-tap zooming, which the
        // library's gestures do, never happen here.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x; lastY = event.y; dragged = false
            }
            MotionEvent.ACTION_MOVE -> if (map.uiSettings.isScrollGesturesEnabled) {
                val dx = lastX - event.x
                val dy = lastY - event.y
                if (dragged || abs(dx) + abs(dy) > 8 * resources.displayMetrics.density) {
                    dragged = true
                    map.move(CameraUpdateFactory.scrollBy(dx, dy), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, null)
                    lastX = event.x; lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> if (!dragged) map.tap(event.x, event.y)
        }
        return true
    }
}

/** The map in a fragment of its own. */
class SupportMapFragment : Fragment() {
    private var mapView: MapView? = null
    private val waiting = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(inflater.context).also { view ->
            mapView = view
            view.onCreate(savedInstanceState)
            waiting.forEach(view::getMapAsync)
            waiting.clear()
        }

    fun getMapAsync(callback: OnMapReadyCallback) {
        mapView?.getMapAsync(callback) ?: waiting.add(callback)
    }
}
