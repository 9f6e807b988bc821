// Stand-in for the app's backend REST API (accounts/region-0, tenant core API, user gateway): a small
// HTTP server on 127.0.0.1 doing the real work on an in-memory store. The tests and the start command run it.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class StandInBackend(port: Int = 0) : AutoCloseable {

    class Customer(
        val id: String,
        var firstName: String,
        var lastName: String,
        var email: String?,
        var mobilePhone: String,
        val tenantId: String,
    )

    /** One request: path parameters, query, JSON body and the customer its bearer token belongs to. */
    class Call(val exchange: HttpExchange, val params: List<String>, val customerId: String?) {
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        /** Every value of a query parameter that repeats (a list). */
        fun queryAll(name: String): List<String> = exchange.requestURI.rawQuery.orEmpty().split("&")
            .filter { it.substringBefore("=") == name }.map { URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body: JsonObject by lazy {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }
    }

    class Reply(val status: Int, val body: JsonElement? = null, val image: ByteArray? = null) {
        /** A PNG image. */
        constructor(status: Int, png: ByteArray) : this(status, null, png)
    }

    private class Route(val method: String, val pattern: Regex, val authenticated: Boolean, val handler: (Call) -> Reply)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = mutableListOf<Route>()
    private val gson = Gson()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    val tenants = ConcurrentHashMap<String, JsonObject>()
    val customers = ConcurrentHashMap<String, Customer>()
    val savedPlaces = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Promotions by tenant, and the ids of those each customer claimed by code (PromotionRoutes.kt). */
    val promotions = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val claimedPromotions = ConcurrentHashMap<String, MutableSet<String>>()
    /** Loyalty programmes by tenant and loyalty accounts by customer (LoyaltyRoutes.kt). */
    val loyaltyProgrammes = ConcurrentHashMap<String, LoyaltyProgramme>()
    val loyaltyAccounts = ConcurrentHashMap<String, LoyaltyAccount>()
    /** Company (business) accounts each customer is linked to: account_id and account_name. */
    val businessAccounts = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** Each customer's push device tokens by type (DeviceRoutes). */
    val deviceTokens = ConcurrentHashMap<String, MutableMap<String, String>>()
    /** Identity verification sessions by id (VerificationRoutes). */
    val verificationSessions = ConcurrentHashMap<String, VerificationSession>()
    /** Each request's method and path, in the order they came (what the app asked for). */
    val requests = java.util.concurrent.ConcurrentLinkedQueue<String>()
    val bookings = BookingStore()
    private val accessTokens = ConcurrentHashMap<String, String>()
    val fleet = Fleet(this)
    val gazetteer = Gazetteer(this)
    private val refreshTokens = ConcurrentHashMap<String, String>()
    /** The SMS code last issued for each number; temporary tokens of verified numbers, by customer (AuthRoutes). */
    val verificationCodes = ConcurrentHashMap<String, String>()
    val tempTokens = ConcurrentHashMap<String, String>()

    init {
        route("GET", "tenants/tenant/", authenticated = false) { call -> tenantsAt(call) }
        route("GET", "tenants/tenant/([^/]+)", authenticated = false) { call ->
            tenants[call.params[0]]?.let { Reply(200, it) } ?: Reply(404)
        }
        route("POST", "token", authenticated = false) { call -> token(call) }
        route("GET", "customers/([^/]+)") { call ->
            val customer = customers[call.params[0]]
            when {
                customer == null -> Reply(404)
                customer.id != call.customerId -> Reply(403)
                else -> Reply(200, customerJson(customer))
            }
        }
        route("GET", "savedplaces") { call ->
            val customerId = call.query["customer_id"]
            if (customerId != call.customerId) Reply(403)
            else Reply(200, JsonArray().apply { savedPlaces[customerId].orEmpty().forEach { add(it) } })
        }
        savedPlaceRoutes()
        promotionRoutes()
        loyaltyRoutes()
        authRoutes()
        customerRoutes()
        paymentRoutes()
        deviceRoutes()
        verificationRoutes()
        bookingRoutes()
        priceRoutes()
        newBookingRoutes()
        trackingRoutes()
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): StandInBackend = apply { server.start() }

    override fun close() = server.stop(0)

    /** Adds a route; [path] is a regular expression whose groups become the call's params. */
    fun route(method: String, path: String, authenticated: Boolean = true, handler: (Call) -> Reply) {
        routes.add(Route(method, Regex(path), authenticated, handler))
    }

    /** A tenant serving the polygon [ring] of (latitude, longitude) points; its API URLs point at this server. */
    fun addTenant(id: String, name: String, ring: List<Pair<Double, Double>>, features: List<String> = emptyList()) {
        val coordinates = JsonArray().apply {
            add(JsonArray().apply { ring.forEach { (lat, lng) -> add(JsonArray().apply { add(lng); add(lat) }) } })
        }
        tenants[id] = JsonObject().apply {
            addProperty("id", id)
            addProperty("name", name)
            add("config", JsonObject().apply {
                add("logo", null)
                addProperty("exclusive", false)
                add("features", gson.toJsonTree(features))
                add("apiUrls", JsonObject().apply {
                    addProperty("customer", baseUrl)
                    addProperty("user_gateway", baseUrl)
                    addProperty("cabsOnMapsCustomer", baseUrl)
                })
            })
            add("geo", JsonObject().apply { addProperty("type", "Polygon"); add("coordinates", coordinates) })
            addProperty("enabled", true)
            add("currency", JsonObject().apply {
                addProperty("isoCode", "EUR"); addProperty("decimalPlaces", 2)
                addProperty("symbol", "€"); addProperty("symbolBeforeNumber", true)
            })
            addProperty("thousandSeparator", ",")
            addProperty("decimalSeparator", ".")
            addProperty("secretName", id)
            add("timezones", gson.toJsonTree(listOf(mapOf("zone" to "Europe/Malta", "offset" to "+01:00", "default" to true))))
            add("availableLocales", gson.toJsonTree(listOf(mapOf("locale" to "en", "default" to true))))
            addProperty("emergencyNumber", "112")
        }
    }

    fun addCustomer(firstName: String, lastName: String, email: String?, mobilePhone: String, tenantId: String): Customer =
        Customer(UUID.randomUUID().toString(), firstName, lastName, email, mobilePhone, tenantId).also { customers[it.id] = it }

    /** Signs [customerId] in: a new access and refresh token pair. */
    fun issueTokens(customerId: String): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        // Not in UUID form: the app reads a UUID refresh token as a tenant customer's
        val refresh = UUID.randomUUID().toString().replace("-", "")
        accessTokens[access] = customerId
        refreshTokens[refresh] = customerId
        return access to refresh
    }

    /** Ends every session of [customerId]: its access and refresh tokens no longer hold. */
    fun endSessions(customerId: String) {
        accessTokens.values.removeAll { it == customerId }
        refreshTokens.values.removeAll { it == customerId }
    }

    private fun tenantsAt(call: Call): Reply {
        val lat = call.query["latitude"]?.toDoubleOrNull()
        val lng = call.query["longitude"]?.toDoubleOrNull()
        val found = tenants.values.filter { lat != null && lng != null && contains(it, lat, lng) }
        return if (found.isEmpty()) Reply(404) else Reply(200, JsonArray().apply { found.forEach { add(it) } })
    }

    /** Whether the point lies inside any tenant's area. */
    fun inTenantArea(lat: Double, lng: Double) = tenants.values.any { contains(it, lat, lng) }

    /** Ray casting over the tenant's outer ring ([longitude, latitude] pairs). */
    private fun contains(tenant: JsonObject, lat: Double, lng: Double): Boolean {
        val ring = tenant.getAsJsonObject("geo").getAsJsonArray("coordinates")[0].asJsonArray.map {
            it.asJsonArray[1].asDouble to it.asJsonArray[0].asDouble
        }
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val (latI, lngI) = ring[i]
            val (latJ, lngJ) = ring[j]
            if ((latI > lat) != (latJ > lat) && lng < (lngJ - lngI) * (lat - latI) / (latJ - latI) + lngI) inside = !inside
            j = i
        }
        return inside
    }

    private fun token(call: Call): Reply {
        val body = call.body
        val refreshToken = body["refresh_token"]?.asString
        val customerId = when (body["type"]?.asString) {
            "refresh_token" -> refreshTokens[refreshToken.orEmpty()]
            // The username is the temporary token of a verified number, used once
            else -> tempTokens.remove(body["username"]?.asString.orEmpty())
                ?.takeIf { customers[it]?.tenantId == body["tenant_id"]?.asString }
        } ?: return Reply(401)
        // A refresh gives a new access token and keeps the refresh token, which the app does not replace
        val (access, refresh) = if (body["type"]?.asString == "refresh_token") {
            UUID.randomUUID().toString().also { accessTokens[it] = customerId } to refreshToken!!
        } else issueTokens(customerId)
        return Reply(200, JsonObject().apply {
            addProperty("access_token", access)
            addProperty("exp", 3600)
            addProperty("refresh_token", refresh)
        })
    }

    private fun customerJson(customer: Customer) = JsonObject().apply {
        addProperty("id", customer.id)
        addProperty("first_name", customer.firstName)
        addProperty("last_name", customer.lastName)
        addProperty("email", customer.email)
        addProperty("mobile_phone", customer.mobilePhone)
        add("linked_business_accounts", JsonArray().apply { businessAccounts[customer.id].orEmpty().forEach { add(it) } })
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.trimStart('/')
            requests.add("${exchange.requestMethod} $path")
            val matches = routes.filter { it.pattern.matches(path) }
            val route = matches.firstOrNull { it.method == exchange.requestMethod }
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val customerId = token?.let { accessTokens[it] }
            when {
                route == null -> Reply(if (matches.isEmpty()) 404 else 405)
                route.authenticated && customerId == null -> Reply(401)
                else -> route.handler(Call(exchange, route.pattern.matchEntire(path)!!.groupValues.drop(1), customerId))
            }
        } catch (e: RuntimeException) {
            Reply(400, JsonObject().apply { addProperty("message", e.toString()) })
        }
        if (System.getProperty("standin.log") == "true") {
            println("stand-in: ${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        }
        val bytes = reply.image ?: reply.body?.let { gson.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", if (reply.image != null) "image/png" else "application/json")
        exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
}
