// Stand-in backend for Google's map web services (the Geocoding API on the maps host): the stand-in's own
// gazetteer of places; a position is reverse-geocoded to the nearest known place within reach.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

class Gazetteer(private val backend: StandInBackend) {

    /** A known place: its name, street address and locality, and where it is. */
    class Place(
        val id: String,
        val name: String,
        val street: String,
        val number: String,
        val locality: String,
        val latitude: Double,
        val longitude: Double,
        val types: List<String> = listOf("street_address"),
    ) {
        val address: String get() = listOf("$street $number".trim(), locality).filter { it.isNotBlank() }.joinToString(", ")
    }

    val places = CopyOnWriteArrayList<Place>()

    init {
        backend.route("GET", "maps/api/geocode/json", authenticated = false) { call ->
            val (lat, lng) = call.query.getValue("latlng").split(",").map { it.trim().toDouble() }
            val place = nearest(lat, lng)
            Reply(200, JsonObject().apply {
                add("results", JsonArray().apply { place?.let { add(resultJson(it)) } })
                addProperty("status", if (place == null) "ZERO_RESULTS" else "OK")
            })
        }
    }

    fun addPlace(name: String, street: String, number: String, locality: String, latitude: Double, longitude: Double,
                 types: List<String> = listOf("street_address")): Place =
        Place("place-${places.size + 1}", name, street, number, locality, latitude, longitude, types).also { places.add(it) }

    /** The known place nearest to the point, if one lies within reach. */
    fun nearest(lat: Double, lng: Double): Place? =
        places.minByOrNull { Fleet.distanceKm(lat, lng, it.latitude, it.longitude) }
            ?.takeIf { Fleet.distanceKm(lat, lng, it.latitude, it.longitude) <= REACH_KM }

    private fun resultJson(place: Place) = JsonObject().apply {
        addProperty("place_id", place.id)
        addProperty("formatted_address", place.address)
        add("address_components", JsonArray().apply {
            if (place.number.isNotBlank()) add(component(place.number, "street_number"))
            add(component(place.street, "route"))
            add(component(place.locality, "locality", "political"))
        })
        add("geometry", JsonObject().apply {
            add("location", JsonObject().apply { addProperty("lat", place.latitude); addProperty("lng", place.longitude) })
        })
        add("types", JsonArray().apply { place.types.forEach { add(it) } })
    }

    private fun component(name: String, vararg types: String) = JsonObject().apply {
        addProperty("long_name", name)
        addProperty("short_name", name)
        add("types", JsonArray().apply { types.forEach { add(it) } })
    }

    private companion object {
        const val REACH_KM = 1.0
    }
}
