// Stand-in for the backend's fares (tenant core API GET prices/coordinates): each of the tenant's vehicle
// types prices a route by its tariff on the straight-line distance of the route's waypoints; a pickup booked
// for later adds the tariff's booking fee, and a voucher the customer may use takes its discount off.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger

/** The tariff of each vehicle type, in cents; a type not listed is charged as STANDARD. */
object Tariffs {

    class Tariff(val basePrice: Int, val pricePerKm: Int, val minimumPrice: Int, val cancellationFee: Int, val bookingFee: Int)

    private val all = mapOf(
        "STANDARD" to Tariff(basePrice = 300, pricePerKm = 150, minimumPrice = 800, cancellationFee = 500, bookingFee = 100),
        "XL" to Tariff(basePrice = 500, pricePerKm = 220, minimumPrice = 1200, cancellationFee = 800, bookingFee = 150),
    )

    fun of(code: String): Tariff = all[code] ?: all.getValue("STANDARD")

    /** The fare of the route through [points] (latitude, longitude), with the booking fee of a pickup booked for [later]. */
    fun price(code: String, points: List<Pair<Double, Double>>, later: Boolean = false): Int {
        val tariff = of(code)
        val km = points.zipWithNext { a, b -> Fleet.distanceKm(a.first, a.second, b.first, b.second) }.sum()
        return maxOf(tariff.minimumPrice, tariff.basePrice + (tariff.pricePerKm * km).toInt()) + if (later) tariff.bookingFee else 0
    }
}

private val quotations = AtomicInteger(1)

fun StandInBackend.priceRoutes() {
    route("GET", "prices/coordinates") { call ->
        val points = call.queryAll("waypoints").map { it.split(",") }.map { it[0].toDouble() to it[1].toDouble() }
        if (points.size < 2) return@route Reply(400)
        val types = fleet.vehicleTypes[customers[call.customerId]?.tenantId].orEmpty().map { it.code }
        val later = !call.query["pickup-time"].isNullOrEmpty()
        val voucher = call.query["voucher-id"].orEmpty()
        val first = Tariffs.of(types.firstOrNull() ?: "STANDARD")
        Reply(200, JsonObject().apply {
            addProperty("minimum_price", first.minimumPrice)
            addProperty("base_price", first.basePrice)
            addProperty("price_per_km", first.pricePerKm)
            addProperty("price-quotation-id", quotations.getAndIncrement())
            add("prices", JsonArray().apply {
                types.forEach { code ->
                    val tariff = Tariffs.of(code)
                    val fare = Tariffs.price(code, points, later)
                    val discount = if (voucher.isEmpty()) 0 else voucherDiscount(call.customerId!!, voucher, fare) ?: 0
                    val price = fare - discount
                    add(JsonObject().apply {
                        addProperty("vehicle_type_code", code)
                        addProperty("price", price)
                        addProperty("base_price", tariff.basePrice)
                        addProperty("minimum_price", tariff.minimumPrice)
                        addProperty("price_per_km", tariff.pricePerKm)
                        addProperty("price_without_discount", fare)
                        add("price_range", JsonNull.INSTANCE)
                        addProperty("pricing_model", "PLATFORM_PRICING")
                        addProperty("upfront_price_model", "FIXED_PRICE")
                        addProperty("discount_value", discount)
                        addProperty("pickup-time", call.query["pickup-time"].orEmpty())
                        addProperty("waiting_time_fee", 0)
                        addProperty("cancellation_fee", tariff.cancellationFee)
                    })
                }
            })
        })
    }
}

/**
 * What [voucherId] takes off a fare of [fare] cents for [customerId]: a free-ride voucher the customer holds,
 * the whole fare; a running promotion of the customer's tenant (one with a code once claimed), its fixed value
 * or its percentage. Null when the customer may not use it.
 */
fun StandInBackend.voucherDiscount(customerId: String, voucherId: String, fare: Int): Int? {
    val held = loyaltyAccounts[customerId]?.vouchers.orEmpty()
        .any { it["voucher_id"].asString == voucherId && Instant.now().isBefore(Instant.parse(it["valid_to"].asString)) }
    if (held) return fare
    val discount = usablePromotion(customerId, voucherId)?.getAsJsonObject("discount") ?: return null
    val fixed = discount["fixed_value"].asInt
    val percent = discount["percent_value"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("discount")?.asDouble ?: 0.0
    return minOf(fare, if (fixed > 0) fixed else (fare * percent / 100).toInt())
}
