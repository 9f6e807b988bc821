// Stand-in for the backend's fares and waiting times (tenant core API GET prices/coordinates and GET
// waiting-times): each vehicle type's tariff prices a route by the straight-line distance of its waypoints;
// the waiting time at a place is each vehicle type's own.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** The vehicle types and their tariffs, in cents. */
object Tariffs {

    class Tariff(
        val code: String,
        val id: Int,
        val basePrice: Int,
        val pricePerKm: Int,
        val minimumPrice: Int,
        val cancellationFee: Int,
        val waitingMinutes: Int,
    )

    val all = listOf(
        Tariff("STANDARD", 1, basePrice = 300, pricePerKm = 150, minimumPrice = 800, cancellationFee = 500, waitingMinutes = 4),
        Tariff("EXECUTIVE", 2, basePrice = 500, pricePerKm = 220, minimumPrice = 1200, cancellationFee = 800, waitingMinutes = 9),
    )

    fun of(code: String): Tariff = all.first { it.code == code }

    /** The fare of the route through [points] (latitude, longitude). */
    fun price(code: String, points: List<Pair<Double, Double>>): Int {
        val tariff = of(code)
        val km = points.zipWithNext { a, b -> distanceKm(a, b) }.sum()
        return maxOf(tariff.minimumPrice, tariff.basePrice + (tariff.pricePerKm * km).toInt())
    }

    /** Great-circle distance. */
    fun distanceKm(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val (lat1, lng1) = Math.toRadians(a.first) to Math.toRadians(a.second)
        val (lat2, lng2) = Math.toRadians(b.first) to Math.toRadians(b.second)
        val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin((lng2 - lng1) / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }
}

private val quotations = AtomicInteger(1)

fun StandInBackend.priceRoutes() {
    route("GET", "prices/coordinates") { call ->
        val points = call.exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.startsWith("waypoints=") }
            .map { URLDecoder.decode(it.substringAfter("="), "UTF-8").split(",") }
            .map { it[0].toDouble() to it[1].toDouble() }
        if (points.size < 2) return@route Reply(400)
        val first = Tariffs.all.first()
        Reply(200, JsonObject().apply {
            addProperty("minimum_price", first.minimumPrice)
            addProperty("base_price", first.basePrice)
            addProperty("price_per_km", first.pricePerKm)
            addProperty("price-quotation-id", quotations.getAndIncrement())
            add("prices", JsonArray().apply {
                Tariffs.all.forEach { tariff ->
                    val price = Tariffs.price(tariff.code, points)
                    add(JsonObject().apply {
                        addProperty("vehicle_type_code", tariff.code)
                        addProperty("price", price)
                        addProperty("base_price", tariff.basePrice)
                        addProperty("minimum_price", tariff.minimumPrice)
                        addProperty("price_per_km", tariff.pricePerKm)
                        addProperty("price_without_discount", price)
                        add("price_range", JsonNull.INSTANCE)
                        addProperty("pricing_model", "PLATFORM_PRICING")
                        addProperty("upfront_price_model", "FIXED_PRICE")
                        addProperty("discount_value", 0)
                        addProperty("pickup-time", call.query["pickup-time"].orEmpty())
                        addProperty("waiting_time_fee", 0)
                        addProperty("cancellation_fee", tariff.cancellationFee)
                    })
                }
            })
        })
    }
    route("GET", "waiting-times") { call ->
        if (call.query["latitude"]?.toDoubleOrNull() == null || call.query["longitude"]?.toDoubleOrNull() == null) return@route Reply(400)
        Reply(200, JsonObject().apply {
            add("waiting_time", JsonObject().apply {
                Tariffs.all.forEach { addProperty(it.code, it.waitingMinutes) }
            })
        })
    }
}
