// Stand-in for Google's Geocoding web API (maps.googleapis.com): a reverse geocode answers with the
// nearest of the stand-in's own known places, in the shape of Google's answer.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.cos
import kotlin.math.hypot

/** A place the stand-in knows: its street address and locality at a point. */
class Place(val name: String, val address: String, val locality: String, val latitude: Double, val longitude: Double)

fun StandInBackend.mapRoutes() {
    route("GET", "maps/api/geocode/json", authenticated = false) { call ->
        val (lat, lng) = call.query["latlng"].orEmpty().split(",").map { it.trim().toDouble() }
        val place = nearestPlace(lat, lng)
        Reply(200, JsonObject().apply {
            addProperty("status", if (place == null) "ZERO_RESULTS" else "OK")
            add("results", JsonArray().apply { place?.let { add(geocodeResult(it)) } })
        })
    }
}

/** The known place closest to the point (equirectangular distance), or null when none is known. */
fun StandInBackend.nearestPlace(latitude: Double, longitude: Double): Place? = places.minByOrNull {
    hypot(it.latitude - latitude, (it.longitude - longitude) * cos(Math.toRadians(latitude)))
}

private fun geocodeResult(place: Place) = JsonObject().apply {
    add("address_components", JsonArray().apply {
        add(component(place.address, "route"))
        add(component(place.locality, "locality", "political"))
    })
    add("geometry", JsonObject().apply {
        add("location", JsonObject().apply { addProperty("lat", place.latitude); addProperty("lng", place.longitude) })
    })
}

private fun component(name: String, vararg types: String) = JsonObject().apply {
    addProperty("long_name", name)
    addProperty("short_name", name)
    add("types", JsonArray().apply { types.forEach { add(it) } })
}
