// Stand-in backend, the tenant's fleet: its vehicle types, the cabs on shift with their positions (the
// fleet-positions host), waiting times worked out from the nearest free cab of each type, and the cab icons.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Fleet(private val backend: StandInBackend) {

    class VehicleType(val code: String, val name: String, val defaultWaitingTime: Int, val capacity: Int)

    /** A cab on shift; IDLE cabs take new bookings, PICKED_UP ones are carrying a customer. */
    class Cab(
        val id: String,
        val tenantId: String,
        val vehicleType: String,
        @Volatile var latitude: Double,
        @Volatile var longitude: Double,
        @Volatile var status: String = "IDLE",
        @Volatile var bearing: Double = 0.0,
        @Volatile var timestamp: Long = System.currentTimeMillis(),
    ) {
        val shiftId = shifts.incrementAndGet()
        /** The booking the cab is dispatched to, 0 with none. */
        @Volatile var booking: Int = 0
    }

    val vehicleTypes = ConcurrentHashMap<String, MutableList<VehicleType>>()
    val cabs = ConcurrentHashMap<String, Cab>()

    init {
        backend.route("GET", "vehicle-types") { call ->
            val tenant = backend.customers[call.customerId]?.tenantId
            Reply(200, JsonArray().apply { vehicleTypes[tenant].orEmpty().forEachIndexed { i, type -> add(typeJson(type, i)) } })
        }
        backend.route("GET", "waiting-times") { call ->
            val tenant = backend.customers[call.customerId]?.tenantId
            val lat = call.query.getValue("latitude").toDouble()
            val lng = call.query.getValue("longitude").toDouble()
            Reply(200, JsonObject().apply {
                add("waiting_time", JsonObject().apply {
                    vehicleTypes[tenant].orEmpty().forEach { addProperty(it.code, waitingMinutes(tenant, it.code, lat, lng)) }
                })
            })
        }
        backend.route("GET", "vehicles") { call ->
            val tenant = backend.customers[call.customerId]?.tenantId
            val lat = call.query.getValue("latitude").toDouble()
            val lng = call.query.getValue("longitude").toDouble()
            val states = call.queryAll("states")
            val type = call.query["vehicleType"]
            val cutoff = System.currentTimeMillis() - (call.query["maxAgeSeconds"]?.toLong() ?: 300) * 1000
            val found = cabs.values.filter {
                it.tenantId == tenant && (states.isEmpty() || it.status in states) && (type == null || it.vehicleType == type) &&
                    it.timestamp >= cutoff
            }.sortedBy { distanceKm(lat, lng, it.latitude, it.longitude) }.take(call.query["limit"]?.toInt() ?: 10)
            Reply(200, JsonObject().apply { found.forEach { add(it.id, cabJson(it, lat, lng)) } })
        }
        backend.route("GET", "vehicles/([^/]+)") { call ->
            cabs[call.params[0]]?.let { Reply(200, cabJson(it, it.latitude, it.longitude)) } ?: Reply(404)
        }
        backend.route("GET", "icons/([\\w-]+)\\.png", authenticated = false) { call -> Reply(200, png(call.params[0])) }
    }

    fun addVehicleType(tenantId: String, code: String, name: String, defaultWaitingTime: Int, capacity: Int = 4) {
        vehicleTypes.getOrPut(tenantId) { mutableListOf() }.add(VehicleType(code, name, defaultWaitingTime, capacity))
    }

    fun addCab(tenantId: String, vehicleType: String, latitude: Double, longitude: Double, id: String = "cab-" + shifts.get()): Cab =
        Cab(id, tenantId, vehicleType, latitude, longitude).also { cabs[it.id] = it }

    /** Minutes for the nearest free cab of [type] to reach the point at city speed; -1 with none within reach. */
    fun waitingMinutes(tenantId: String?, type: String, lat: Double, lng: Double): Int =
        cabs.values.filter { it.tenantId == tenantId && it.vehicleType == type && it.status == "IDLE" }
            .minOfOrNull { distanceKm(lat, lng, it.latitude, it.longitude) }
            ?.takeIf { it <= MAX_REACH_KM }
            ?.let { maxOf(1, ceil(it / CITY_SPEED_KMH * 60).toInt()) } ?: -1

    private fun typeJson(type: VehicleType, order: Int) = JsonObject().apply {
        addProperty("id", order + 1)
        addProperty("code", type.code)
        addProperty("name", type.name)
        addProperty("claim", "")
        addProperty("description", "Up to ${type.capacity} passengers")
        addProperty("order", order)
        addProperty("default_waiting_time", type.defaultWaitingTime)
        addProperty("capacity_min", 1)
        addProperty("capacity_max", type.capacity)
        addProperty("icon_url_android_side_view", backend.baseUrl + "icons/${type.code.lowercase()}-side.png")
        addProperty("icon_url_android_top_view", backend.baseUrl + "icons/${type.code.lowercase()}-top.png")
        add("driver_feature_ids", JsonArray())
        add("vehicle_feature_ids", JsonArray())
        addProperty("old_vehicle_type_name", type.name)
    }

    private fun cabJson(cab: Cab, lat: Double, lng: Double) = JsonObject().apply {
        add("location", JsonObject().apply {
            addProperty("accuracy", 10)
            addProperty("bearing_calculated", cab.bearing)
            addProperty("bearing_device", cab.bearing)
            addProperty("latitude", cab.latitude)
            addProperty("longitude", cab.longitude)
            addProperty("speed", 0)
            addProperty("eta_mins", maxOf(1, ceil(distanceKm(lat, lng, cab.latitude, cab.longitude) / CITY_SPEED_KMH * 60).toInt()))
            addProperty("timestamp", cab.timestamp)
        })
        add("mobile", JsonObject().apply {
            addProperty("device_name", "driver-device")
            addProperty("platform", "android")
            addProperty("app_version", "1.0")
            addProperty("debug", false)
            addProperty("battery", 80)
            addProperty("charging", false)
        })
        add("shift", JsonObject().apply {
            addProperty("shift_id", cab.shiftId)
            add("features_driver", JsonArray())
            add("features_vehicle", JsonArray())
            addProperty("vehicle_type", cab.vehicleType)
            addProperty("status", cab.status)
            addProperty("current_booking", cab.booking)
            add("bookings", JsonArray().apply { if (cab.booking != 0) add(cab.booking) })
        })
    }

    /** A plain cab icon: a solid rectangle, long side along the cab. */
    private fun png(name: String): ByteArray {
        val image = if (name.endsWith("-side")) BufferedImage(48, 24, BufferedImage.TYPE_INT_ARGB)
        else BufferedImage(24, 48, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply { color = Color(0x1A, 0x73, 0xE8); fillRect(0, 0, image.width, image.height); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        private val shifts = AtomicInteger()
        const val CITY_SPEED_KMH = 30.0
        const val MAX_REACH_KM = 15.0

        /** Great-circle distance in kilometres. */
        fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
            return 2 * 6371.0 * asin(sqrt(a))
        }
    }
}
