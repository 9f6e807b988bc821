/*
 * Gathers stateless map helpers that place a marker at a coordinate, animate a marker's position
 * or rotation, build a curved route line between two points, and load a coordinate list from a raw
 * GeoJSON resource. Each function stands alone; none keeps state between calls, so they can be
 * called in any order.
 */
package app.keyboard

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.util.Property
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.lifecycle.t1_2
import colors.ContextColors
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.evnevik.customer.data.model.geo.GeoJson
import com.ecabsmobileapplication.R
import com.google.gson.GsonBuilder
import maps.MarkerConfig
import maps.RouteLineConfig
import maps.RouteStroke
import maps.RouteStrokeSpan
import util.SphericalMath
import java.io.InputStreamReader
import java.util.ArrayList

object MapUtils {

    /**
     * Creates and adds a marker at given position on map
     */
    fun g2_2.addMarkerAt(
        @DrawableRes icon: Int,
        context: Context,
        latitude: Double,
        longitude: Double,
    ) {
        // Builds the marker config from the raw latitude and longitude and an icon resolved from
        // the drawable resource, then passes it to the receiver.
        val markerOptions = MarkerConfig().apply {
            this.position(LatLng(latitude, longitude))
            this.iconDescriptor = t1_2.k(context, icon)
        }
        this.b(markerOptions)
    }

    @Suppress("UNCHECKED_CAST")
    fun animateMarkerTo(marker: Marker, finalPosition: LatLng) {
        // Property.of reaches the marker's position getter and setter through reflection, so each
        // animation frame writes a LatLng produced by the evaluator chosen by its type constant.
        ObjectAnimator.ofObject(
            marker, Property.of(Marker::class.java, LatLng::class.java, "position"),
            MarkerTypeEvaluator(MarkerTypeEvaluator.TYPE_MARKER_POSITION) as TypeEvaluator<LatLng>, finalPosition
        ).also {
            it.duration = 1000
            it.start()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun animateMarkerRotation(marker: Marker, toRotation: Float) {
        // Same mechanism as the position animation, but on the rotation property over 500 ms.
        ObjectAnimator.ofObject(
            marker, Property.of(Marker::class.java, Float::class.java, "rotation"),
            MarkerTypeEvaluator(MarkerTypeEvaluator.TYPE_MARKER_ROTATION) as TypeEvaluator<Float>, toRotation
        ).also {
            it.duration = 500
            it.start()
        }
    }

    /**
     * Builds a 100-point arc instead of a straight line. The arc center sits to one side of the
     * midpoint, and the radius is chosen so both ends land on pickup and dropoff. For a 1000 m
     * trip, roadRadius is 500, arcRadius is about 1704 m, and the center is about 1629 m from the
     * midpoint; sqrt(1629² + 500²) is also about 1704.
     */
    fun curvedRoute(
        context: Context,
        pickupLatLng: LatLng,
        dropoffLatLng: LatLng
    ): RouteLineConfig {

        // Configuration
        val segments = 100

        // Distance and heading from the pick-up location to the drop-off one
        val distance = SphericalMath.distance(pickupLatLng, dropoffLatLng)
        val heading = SphericalMath.bearing(pickupLatLng, dropoffLatLng)

        // Midpoint between pick-up and drop-off
        val curvatureCenter =
            SphericalMath.computeOffset(
                pickupLatLng,
                distance * 0.5,
                heading
            )

        // Radius of the arc drawn around the arc center
        val roadRadius = distance * 0.5
        // Divisor shared by the arc radius and the center offset; smaller values give a flatter
        // arc.
        val fullCircle = (2 * 0.15)
        val arcRadius = (1 + 0.0225) * roadRadius / fullCircle

        // The arc center lies perpendicular to the heading, away from the midpoint
        val centerHeading = if (heading > 40) heading + 90 else heading - 90

        val arcCenter =
            SphericalMath.computeOffset(
                curvatureCenter,
                (1 - 0.0225) * roadRadius / fullCircle,
                centerHeading
            )

        val destinations = RouteLineConfig()
        // Headings from the arc center to both ends of the route
        val ba = SphericalMath.bearing(arcCenter, pickupLatLng)
        val obd = SphericalMath.bearing(arcCenter, dropoffLatLng)

        // Each point's bearing from the center advances by this step, so i = 0 is at pickup and
        // later points sweep toward dropoff.
        val bearing = (obd - ba) / segments

        // Get all polyline points by computing all points across the curvature
        repeat(times = segments) { i ->
            val heading = ba + (bearing * i)
            val point = SphericalMath.computeOffset(arcCenter, arcRadius, heading)
            val points = destinations.points
            t1_2.u(points, "point must not be null.")
            points.add(point)
        }

        destinations.width = 9.0F

        val stroke = RouteStroke(
            0f,
            ContextColors.getColor(context, R.color.colorSecondary),
            ContextColors.getColor(context, R.color.mono_900),
            false,
            null
        )

        destinations.spans.add(RouteStrokeSpan(stroke))
        destinations.geodesic = false

        return destinations
    }

    /**
     * Reads only the first feature's coordinates. first() throws if the file has no features.
     */
    fun readGeoJsonCoordinates(context: Context, @RawRes rawId: Int): ArrayList<LatLng> {
        val resultSet = arrayListOf<LatLng>()
        val inputStream = context.resources.openRawResource(rawId)
        val reader =
            InputStreamReader(inputStream, "UTF-8")
        val geoJson =
            GsonBuilder().create().fromJson(
                reader,
                GeoJson::class.java
            )

        inputStream.close()
        val coordinates =
            geoJson.features.first().geometry.coordinates
        // GeoJSON stores each position as [longitude, latitude], so the order is swapped when
        // building each LatLng.
        coordinates.forEach { coords ->
            val latitude = coords.last()
            val longitude = coords.first()
            resultSet.add(LatLng(latitude, longitude))
        }
        return resultSet
    }
}
