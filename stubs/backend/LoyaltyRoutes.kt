// Stand-in for the tenant API's loyalty programme: per tenant its tiers, the choices its opt-in asks for
// and its promo codes; per customer the rides done, the opt-in, points, tier and vouchers.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A tenant's loyalty programme: [tiers] by level, the [genders] and [nationalities] its opt-in offers,
 * the bookings a customer needs before joining and the points a free ride takes.
 */
class LoyaltyProgramme(
    val tiers: List<Tier>,
    val genders: List<String>,
    val nationalities: List<String>,
    val bookingsToJoin: Int = 1,
    val freeRidePoints: Int = 1000,
) {
    /** A tier, reached after [ridesRequired] rides; each euro of a ride in it earns [multiplier] points. */
    class Tier(val level: Int, val name: String, val multiplier: Int, val ridesRequired: Int)

    /** Promo codes (upper case) and the voucher each gives. */
    val promos = ConcurrentHashMap<String, JsonObject>()

    fun tierFor(rides: Int): Tier = tiers.filter { it.ridesRequired <= rides }.maxByOrNull { it.level } ?: tiers.minBy { it.level }
}

/** A customer's standing: rides done, and from the opt-in on their details, points and vouchers. */
class LoyaltyAccount {
    @Volatile var ridesDone = 0
    @Volatile var optIn: JsonObject? = null
    @Volatile var points = 0
    val vouchers = CopyOnWriteArrayList<JsonObject>()
}

fun StandInBackend.loyaltyRoutes() {
    route("GET", "loyalty") { call -> withProgramme(call) { programme -> Reply(200, loyaltyInfo(programme, account(call))) } }
    route("GET", "loyalty/tiers") { call ->
        withProgramme(call) { programme ->
            Reply(200, JsonArray().apply {
                programme.tiers.forEach { tier ->
                    add(JsonObject().apply {
                        addProperty("tier_id", "tier-${tier.level}")
                        addProperty("name", tier.name)
                        addProperty("tier_level", tier.level)
                        addProperty("points_multiplier", tier.multiplier)
                    })
                }
            })
        }
    }
    route("GET", "loyalty/genders") { call -> withProgramme(call) { Reply(200, strings(it.genders)) } }
    route("GET", "loyalty/nationalities") { call -> withProgramme(call) { Reply(200, strings(it.nationalities)) } }
    route("PUT", "loyalty/opt-in") { call ->
        withProgramme(call) { programme ->
            val account = account(call)
            val body = call.body
            fun text(name: String) = body[name]?.takeUnless { it.isJsonNull }?.asString
            val birthDate = text("date_of_birth")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            when {
                account.optIn != null -> Reply(409)
                account.ridesDone < programme.bookingsToJoin -> Reply(403)
                birthDate == null || birthDate.isAfter(LocalDate.now()) || text("gender_code") !in programme.genders ||
                    text("nationality") !in programme.nationalities -> Reply(400)
                else -> {
                    account.optIn = body
                    Reply(204)
                }
            }
        }
    }
    route("GET", "loyalty/promos/([^/]+)") { call ->
        withProgramme(call) { programme ->
            val voucher = programme.promos[call.params[0].uppercase()]
            // An unknown code and an expired one are both not found
            if (voucher == null || !isValid(voucher)) Reply(404) else Reply(200, voucher.deepCopy().apply { addProperty("is_valid", true) })
        }
    }
}

/** A loyalty programme for [tenantId]; the tenant needs the LOYALTY feature as well. */
fun StandInBackend.addLoyaltyProgramme(tenantId: String, programme: LoyaltyProgramme) {
    loyaltyProgrammes[tenantId] = programme
}

/** A promo code of [tenantId]'s programme giving a voucher [name] valid until [validTo]. */
fun StandInBackend.addLoyaltyPromo(tenantId: String, code: String, name: String, validTo: Instant): JsonObject =
    voucher(name, code, validTo).also { loyaltyProgrammes.getValue(tenantId).promos[code.uppercase()] = it }

/**
 * The customer finished a ride of [fare] euros: it counts towards joining and the tiers, and a member
 * earns points in the tier reached; every full free ride's worth of points becomes a free-ride voucher.
 */
fun StandInBackend.completeRide(customerId: String, fare: Int = 10) {
    val programme = loyaltyProgrammes[customers.getValue(customerId).tenantId]
    val account = loyaltyAccounts.computeIfAbsent(customerId) { LoyaltyAccount() }
    account.ridesDone++
    if (programme == null || account.optIn == null) return
    account.points += fare * programme.tierFor(account.ridesDone).multiplier
    while (account.points >= programme.freeRidePoints) {
        account.points -= programme.freeRidePoints
        account.vouchers.add(voucher("Free ride", "FREE-${UUID.randomUUID().toString().take(8)}", Instant.now().plusSeconds(90L * 86_400)))
    }
}

private fun StandInBackend.account(call: StandInBackend.Call) = loyaltyAccounts.computeIfAbsent(call.customerId!!) { LoyaltyAccount() }

/** Runs [answer] with the programme of the caller's tenant; 404 when the tenant runs none. */
private fun StandInBackend.withProgramme(call: StandInBackend.Call, answer: (LoyaltyProgramme) -> Reply): Reply {
    val tenantId = customers[call.customerId]?.tenantId ?: return Reply(403)
    val features = tenants[tenantId]?.getAsJsonObject("config")?.getAsJsonArray("features")?.map { it.asString }.orEmpty()
    val programme = loyaltyProgrammes[tenantId]
    return if (programme == null || "LOYALTY" !in features) Reply(404) else answer(programme)
}

private fun loyaltyInfo(programme: LoyaltyProgramme, account: LoyaltyAccount) = JsonObject().apply {
    addProperty("is_eligible", account.ridesDone >= programme.bookingsToJoin)
    addProperty("no_of_bookings_done", account.ridesDone)
    addProperty("no_of_bookings_to_be_eligible", programme.bookingsToJoin)
    add("loyalty_vouchers", JsonArray().apply {
        account.vouchers.forEach { add(it.deepCopy().apply { addProperty("is_valid", isValid(it)) }) }
    })
    add("loyalty_profile_info", account.optIn?.let {
        val tier = programme.tierFor(account.ridesDone)
        val next = programme.tiers.firstOrNull { it.level == tier.level + 1 }
        JsonObject().apply {
            addProperty("loyalty_tier_level", tier.level)
            addProperty("loyalty_tier_name", tier.name)
            addProperty("loyalty_tier_points_multiplier", tier.multiplier)
            addProperty("loyalty_rides_done", account.ridesDone)
            addProperty("next_tier_rides_requirement", (next ?: tier).ridesRequired)
            addProperty("total_points_available", account.points)
            addProperty("free_ride_points_remaining", programme.freeRidePoints - account.points)
        }
    })
}

private fun voucher(name: String, code: String, validTo: Instant) = JsonObject().apply {
    addProperty("voucher_id", UUID.randomUUID().toString())
    addProperty("name", name)
    addProperty("description", name)
    addProperty("is_mandatory", false)
    addProperty("promoted_voucher", false)
    addProperty("priority", 1)
    addProperty("valid_to", validTo.truncatedTo(ChronoUnit.SECONDS).toString())
    addProperty("voucher_code", code)
    addProperty("voucher_image_url", "")
    addProperty("code_type", "PROMO")
}

private fun isValid(voucher: JsonObject) = Instant.now().isBefore(Instant.parse(voucher["valid_to"].asString))

private fun strings(values: List<String>) = JsonArray().apply { values.forEach { add(it) } }
