package app.database

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Distance in metres between two points, as Location.distanceBetween measures it.
 */
fun distanceBetween(start: LatLng, end: LatLng): Float {
    val results = FloatArray(1)
    Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results)
    return results[0]
}

fun LatLng.distance(other: LatLng): Float = distanceBetween(this, other)
