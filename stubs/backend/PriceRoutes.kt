// Stand-in for the backend's fares (tenant core API GET prices/coordinates): each of the tenant's vehicle
// types prices a route by its tariff on the straight-line distance of the route's waypoints.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicInteger

/** The tariff of each vehicle type, in cents; a type not listed is charged as STANDARD. */
object Tariffs {

    class Tariff(val basePrice: Int, val pricePerKm: Int, val minimumPrice: Int, val cancellationFee: Int)

    private val all = mapOf(
        "STANDARD" to Tariff(basePrice = 300, pricePerKm = 150, minimumPrice = 800, cancellationFee = 500),
        "XL" to Tariff(basePrice = 500, pricePerKm = 220, minimumPrice = 1200, cancellationFee = 800),
    )

    fun of(code: String): Tariff = all[code] ?: all.getValue("STANDARD")

    /** The fare of the route through [points] (latitude, longitude). */
    fun price(code: String, points: List<Pair<Double, Double>>): Int {
        val tariff = of(code)
        val km = points.zipWithNext { a, b -> Fleet.distanceKm(a.first, a.second, b.first, b.second) }.sum()
        return maxOf(tariff.minimumPrice, tariff.basePrice + (tariff.pricePerKm * km).toInt())
    }
}

private val quotations = AtomicInteger(1)

fun StandInBackend.priceRoutes() {
    route("GET", "prices/coordinates") { call ->
        val points = call.queryAll("waypoints").map { it.split(",") }.map { it[0].toDouble() to it[1].toDouble() }
        if (points.size < 2) return@route Reply(400)
        val types = fleet.vehicleTypes[customers[call.customerId]?.tenantId].orEmpty().map { it.code }
        val first = Tariffs.of(types.firstOrNull() ?: "STANDARD")
        Reply(200, JsonObject().apply {
            addProperty("minimum_price", first.minimumPrice)
            addProperty("base_price", first.basePrice)
            addProperty("price_per_km", first.pricePerKm)
            addProperty("price-quotation-id", quotations.getAndIncrement())
            add("prices", JsonArray().apply {
                types.forEach { code ->
                    val tariff = Tariffs.of(code)
                    val price = Tariffs.price(code, points)
                    add(JsonObject().apply {
                        addProperty("vehicle_type_code", code)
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
}
