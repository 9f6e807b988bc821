// Stand-in backend for Google's map web services, answered from the stand-in's own gazetteer of places: the
// Geocoding API (a position is reverse-geocoded to the nearest known place within reach, or inside a
// tenant's area to the street of the nearest one), the Places API (New)
// autocomplete and place details that the Places client stand-in asks, and the Routes API's computeRoutes as a
// straight-line route through the waypoints with its distance and its duration at city speed.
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
            val place = nearest(lat, lng) ?: nearestStreet(lat, lng)
            Reply(200, JsonObject().apply {
                add("results", JsonArray().apply { place?.let { add(resultJson(it)) } })
                addProperty("status", if (place == null) "ZERO_RESULTS" else "OK")
            })
        }
        backend.route("POST", "v1/places:autocomplete", authenticated = false) { call -> Reply(200, autocomplete(call.body)) }
        backend.route("GET", "v1/places/([^/]+)", authenticated = false) { call ->
            places.firstOrNull { it.id == call.params[0] }?.let { Reply(200, placeJson(it)) } ?: Reply(404)
        }
        backend.route("POST", "directions/v2:computeRoutes", authenticated = false) { call -> Reply(200, route(call.body)) }
    }

    fun addPlace(name: String, street: String, number: String, locality: String, latitude: Double, longitude: Double,
                 types: List<String> = listOf("street_address")): Place =
        Place("place-${places.size + 1}", name, street, number, locality, latitude, longitude, types).also { places.add(it) }

    /** The known place nearest to the point, if one lies within reach. */
    fun nearest(lat: Double, lng: Double): Place? =
        places.minByOrNull { Fleet.distanceKm(lat, lng, it.latitude, it.longitude) }
            ?.takeIf { Fleet.distanceKm(lat, lng, it.latitude, it.longitude) <= REACH_KM }

    /** Away from every known place but inside a tenant's area: the street and locality of the nearest one, at the point. */
    private fun nearestStreet(lat: Double, lng: Double): Place? =
        places.takeIf { backend.inTenantArea(lat, lng) }?.minByOrNull { Fleet.distanceKm(lat, lng, it.latitude, it.longitude) }
            ?.let { Place("${it.id}-street", it.street, it.street, "", it.locality, lat, lng, listOf("route")) }

    /** Places whose name or address holds the input, nearest the bias rectangle's centre first, at most five. */
    private fun autocomplete(body: JsonObject): JsonObject {
        val input = body["input"].asString.trim()
        val rectangle = body.getAsJsonObject("locationBias")?.getAsJsonObject("rectangle")
        val centre = rectangle?.let { r ->
            listOf("low", "high").map { r.getAsJsonObject(it) }
                .let { (low, high) -> (low["latitude"].asDouble + high["latitude"].asDouble) / 2 to (low["longitude"].asDouble + high["longitude"].asDouble) / 2 }
        }
        val found = places.filter { it.name.contains(input, true) || it.address.contains(input, true) }
            .sortedBy { place -> centre?.let { Fleet.distanceKm(it.first, it.second, place.latitude, place.longitude) } ?: 0.0 }
            .take(5)
        return JsonObject().apply {
            add("suggestions", JsonArray().apply {
                found.forEach { place ->
                    add(JsonObject().apply {
                        add("placePrediction", JsonObject().apply {
                            addProperty("placeId", place.id)
                            add("text", text("${place.name}, ${place.address}"))
                            add("structuredFormat", JsonObject().apply {
                                add("mainText", text(place.name))
                                add("secondaryText", text(place.address))
                            })
                        })
                    })
                }
            })
        }
    }

    private fun placeJson(place: Place) = JsonObject().apply {
        addProperty("id", place.id)
        add("displayName", text(place.name))
        addProperty("formattedAddress", place.address)
        add("location", JsonObject().apply { addProperty("latitude", place.latitude); addProperty("longitude", place.longitude) })
    }

    private fun text(value: String) = JsonObject().apply { addProperty("text", value) }

    /** A straight line from the origin through the intermediates to the destination. */
    private fun route(body: JsonObject): JsonObject {
        fun point(waypoint: JsonObject) = waypoint.getAsJsonObject("location").getAsJsonObject("latLng")
            .let { it["latitude"].asDouble to it["longitude"].asDouble }
        val points = listOf(point(body.getAsJsonObject("origin"))) +
            body.getAsJsonArray("intermediates")?.map { point(it.asJsonObject) }.orEmpty() +
            listOf(point(body.getAsJsonObject("destination")))
        val meters = points.zipWithNext { a, b -> Fleet.distanceKm(a.first, a.second, b.first, b.second) }.sum() * 1000
        return JsonObject().apply {
            add("routes", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("distanceMeters", meters.toInt())
                    addProperty("duration", "${(meters / 1000 / Fleet.CITY_SPEED_KMH * 3600).toInt()}s")
                    add("polyline", JsonObject().apply { addProperty("encodedPolyline", encode(points)) })
                })
            })
        }
    }

    /** Google's encoded polyline: each coordinate's delta in 1e-5 degrees, zigzag-signed, in 5-bit chunks. */
    private fun encode(points: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var last = 0 to 0
        for ((lat, lng) in points) {
            val next = Math.round(lat * 1e5).toInt() to Math.round(lng * 1e5).toInt()
            for (delta in listOf(next.first - last.first, next.second - last.second)) {
                var value = if (delta < 0) (delta shl 1).inv() else delta shl 1
                while (value >= 0x20) {
                    out.append(((0x20 or (value and 0x1f)) + 63).toChar())
                    value = value shr 5
                }
                out.append((value + 63).toChar())
            }
            last = next
        }
        return out.toString()
    }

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
