// Stand-in for Google Maps' camera moves and projection (play-services-maps needs Google Play services, which
// Robolectric lacks): Web Mercator over the map view's size, 256 dp tiles, as the map SDK projects.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

/** A move of the camera, worked out against the map it is applied to. */
class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(target: LatLng) = CameraUpdate { CameraPosition.Builder(it.cameraPosition).target(target).build() }

    @JvmStatic
    fun newLatLngZoom(target: LatLng, zoom: Float) =
        CameraUpdate { CameraPosition.Builder(it.cameraPosition).target(target).zoom(zoom).build() }

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    @JvmStatic
    fun zoomBy(amount: Float) = CameraUpdate { CameraPosition.Builder(it.cameraPosition).zoom(it.cameraPosition.zoom + amount).build() }

    /** Moves the camera by a number of pixels on screen. */
    @JvmStatic
    fun scrollBy(xPixel: Float, yPixel: Float) = CameraUpdate { map ->
        val projection = map.projection
        val centre = projection.toScreenLocation(map.cameraPosition.target)
        val target = projection.fromScreenLocation(Point((centre.x + xPixel).toInt(), (centre.y + yPixel).toInt()))
        CameraPosition.Builder(map.cameraPosition).target(target).build()
    }

    /** The bounds centred, at the greatest zoom that shows them inside the map's padded size less [padding]. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { map ->
        val projection = map.projection
        fit(map, bounds, projection.viewportWidth - 2 * padding, projection.viewportHeight - 2 * padding, projection.density)
    }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate { map ->
        fit(map, bounds, width - 2 * padding, height - 2 * padding, map.projection.density)
    }

    private fun fit(map: GoogleMap, bounds: LatLngBounds, width: Int, height: Int, density: Float): CameraPosition {
        val tile = 256.0 * density
        var dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude)
        if (dx < 0) dx += 1.0
        val dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude)
        val zoomX = if (dx > 0) log2(max(width, 1) / (dx * tile)) else 21.0
        val zoomY = if (dy > 0) log2(max(height, 1) / (dy * tile)) else 21.0
        return CameraPosition.Builder(map.cameraPosition).target(bounds.center).zoom(min(zoomX, zoomY).toFloat()).build()
    }
}

/** Screen points of the map view for points on the earth, and back. */
class Projection internal constructor(private val map: GoogleMap, private val view: MapView) {

    internal val density: Float = view.resources.displayMetrics.density
    internal val viewportWidth: Int get() = view.width - map.padding[0] - map.padding[2]
    internal val viewportHeight: Int get() = view.height - map.padding[1] - map.padding[3]
    private val worldSize: Double get() = 256.0 * density * 2.0.pow(map.cameraPosition.zoom.toDouble())
    private val centreX: Double get() = map.padding[0] + viewportWidth / 2.0
    private val centreY: Double get() = map.padding[1] + viewportHeight / 2.0

    fun toScreenLocation(point: LatLng): Point {
        val target = map.cameraPosition.target
        var dx = worldX(point.longitude) - worldX(target.longitude)
        if (dx > 0.5) dx -= 1.0 else if (dx < -0.5) dx += 1.0
        val dy = worldY(point.latitude) - worldY(target.latitude)
        return Point((centreX + dx * worldSize).toInt(), (centreY + dy * worldSize).toInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val target = map.cameraPosition.target
        val x = worldX(target.longitude) + (point.x - centreX) / worldSize
        val y = worldY(target.latitude) + (point.y - centreY) / worldSize
        return LatLng(latitude(y), x * 360.0 - 180.0)
    }

    val visibleRegion: VisibleRegion
        get() {
            val nearLeft = fromScreenLocation(Point(0, view.height))
            val nearRight = fromScreenLocation(Point(view.width, view.height))
            val farLeft = fromScreenLocation(Point(0, 0))
            val farRight = fromScreenLocation(Point(view.width, 0))
            return VisibleRegion(nearLeft, nearRight, farLeft, farRight, LatLngBounds(nearLeft, farRight))
        }

    internal companion object {
        /** Mercator x of a longitude, 0..1 across the world. */
        fun worldX(longitude: Double) = (longitude + 180.0) / 360.0

        /** Mercator y of a latitude, 0 at the top (north) to 1 at the bottom. */
        fun worldY(latitude: Double): Double {
            val s = sin(Math.toRadians(latitude.coerceIn(-85.0511, 85.0511)))
            return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
        }

        fun latitude(worldY: Double) = Math.toDegrees(2 * atan(exp((0.5 - worldY) * 2 * PI)) - PI / 2)
    }
}
