// Stand-in for the user gateway's promotions: each tenant's promotions, listed for a customer, and the
// promotion codes that a customer claims, once, while the promotion runs.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

fun StandInBackend.promotionRoutes() {
    route("GET", "promotions") { call ->
        val tenantId = call.exchange.requestHeaders.getFirst("X-Cuorium-Tenant") ?: return@route Reply(400)
        val listed = promotions[tenantId].orEmpty().filter { usableBy(call.customerId, it) }
        Reply(200, JsonObject().apply {
            add("content", JsonArray().apply { listed.forEach { add(it) } })
            addProperty("last", true)
        })
    }
    route("POST", "promotion-codes/([^/]+)") { call ->
        val tenantId = customers[call.customerId]?.tenantId.orEmpty()
        val promotion = promotions[tenantId].orEmpty().firstOrNull { codeOf(it).equals(call.params[0], ignoreCase = true) }
        val claimed = claimedPromotions.computeIfAbsent(call.customerId!!) { ConcurrentHashMap.newKeySet() }
        when {
            // An unknown code and one whose promotion has ended are both not found
            promotion == null || !isRunning(promotion) -> Reply(404)
            !claimed.add(promotion["id"].asString) -> Reply(409)
            else -> Reply(204)
        }
    }
}

/**
 * A promotion of [tenantId] running from [start] to [end]: a fixed discount in cents, or a percentage
 * when [fixedValue] is 0; with a [code], customers claim it.
 */
fun StandInBackend.addPromotion(
    tenantId: String, title: String, fixedValue: Int, percent: Double? = null, code: String? = null,
    start: Instant = Instant.now().minusSeconds(86_400), end: Instant = Instant.now().plusSeconds(30 * 86_400),
): JsonObject = JsonObject().apply {
    addProperty("id", UUID.randomUUID().toString())
    addProperty("title", title)
    addProperty("description", title)
    add("discount", JsonObject().apply {
        addProperty("fixed_value", fixedValue)
        add("percent_value", percent?.let { JsonObject().apply { addProperty("discount", it); add("limit", null) } })
    })
    addProperty("status", "ACTIVE")
    addProperty("priority", 1)
    add("criteria", JsonArray().apply {
        add(JsonObject().apply {
            addProperty("criterion", "applicableRange")
            addProperty("start_date_utc", start.truncatedTo(ChronoUnit.SECONDS).toString())
            addProperty("end_date_utc", end.truncatedTo(ChronoUnit.SECONDS).toString())
        })
        code?.let { add(JsonObject().apply { addProperty("criterion", "code"); addProperty("value", it) }) }
    })
}.also { promotions.computeIfAbsent(tenantId) { CopyOnWriteArrayList() }.add(it) }

/** The promotion [id] of [customerId]'s tenant, if the customer may use it. */
fun StandInBackend.usablePromotion(customerId: String, id: String): JsonObject? =
    promotions[customers[customerId]?.tenantId].orEmpty().firstOrNull { it["id"].asString == id }?.takeIf { usableBy(customerId, it) }

/** While it runs: a promotion without a code applies to everyone, a code's once the customer claimed it. */
private fun StandInBackend.usableBy(customerId: String?, promotion: JsonObject): Boolean =
    isRunning(promotion) && (codeOf(promotion) == null || promotion["id"].asString in claimedPromotions[customerId].orEmpty())

private fun criterion(promotion: JsonObject, name: String): JsonObject? =
    promotion.getAsJsonArray("criteria").map { it.asJsonObject }.firstOrNull { it["criterion"].asString == name }

private fun codeOf(promotion: JsonObject): String? = criterion(promotion, "code")?.get("value")?.asString

private fun isRunning(promotion: JsonObject): Boolean {
    val range = criterion(promotion, "applicableRange") ?: return true
    val now = Instant.now()
    return !now.isBefore(Instant.parse(range["start_date_utc"].asString)) && now.isBefore(Instant.parse(range["end_date_utc"].asString))
}
