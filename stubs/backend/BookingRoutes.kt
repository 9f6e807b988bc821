// Stand-in for the backend's bookings (tenant core API GET/PATCH bookings..., region-0 GET bookings): each
// customer's bookings in memory, listed by state and paged, read one by one, their pickup and pickup time
// changed, checked for a cancellation fee and cancelled, shared by a link (ride-sharing/sessions). Tests add a
// booking in a state and read it back, and move it through its ride as the platform would: dispatched to a
// fleet cab and its driver, accepted, the cab at the pickup, the customer picked up, the ride over, or cancelled
// by the platform (TrackingRoutes).
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The bookings of every customer, by id. */
class BookingStore {

    class Waypoint(val latitude: Double, val longitude: Double, val address: String, val locality: String = "")

    class Booking(
        val id: Int,
        val customerId: String,
        val tenantId: String,
        var status: String,
        var waypoints: List<Waypoint>,
        var pickupTime: OffsetDateTime,
        val asap: Boolean,
        val vehicleType: String,
        var price: Int,
        var paymentMethod: String,
    ) {
        /** The driver once one is assigned, with the vehicle's registration. */
        var driver: String? = null
        var vehicleRegistration: String? = null
        var cancelReason: String? = null
        /** The customer's stars for the ride, 0 until rated. */
        var rating = 0
        /** The fleet's cab taking the booking once it is dispatched, and when it reached the pickup. */
        var cab: Fleet.Cab? = null
        var cabArrivedAt: OffsetDateTime? = null
        /** The customer's comment with the rating. */
        var comment: String? = null
        /** A finished ride may be rated once. */
        val rateable get() = status in STATES.getValue("COMPLETED") && rating == 0
        /** The fee charged for cancelling once a driver is assigned; 0 before. */
        var cancellationFee = 0
        /** The voucher used and what it took off the fare; the customer's note to the driver and flight number. */
        var voucherId = ""
        var discount = 0
        var notes = ""
        var flightNumber: String? = null
        /** The code of the link that lets someone else follow the ride, once the customer shares it. */
        var sharingCode: String? = null
    }

    private val bookings = ConcurrentHashMap<Int, Booking>()
    private val nextId = AtomicInteger(4100)

    /** A booking of [customerId] in [status]; its price is the tariff of its route (PriceRoutes.kt) unless given. */
    fun add(
        customerId: String,
        status: String,
        waypoints: List<Waypoint>,
        pickupTime: OffsetDateTime,
        tenantId: String = "malta",
        vehicleType: String = "STANDARD",
        price: Int? = null,
        paymentMethod: String = "CASH",
        asap: Boolean = false,
    ): Booking = Booking(nextId.getAndIncrement(), customerId, tenantId, status, waypoints, pickupTime, asap, vehicleType,
        price ?: Tariffs.price(vehicleType, waypoints.map { it.latitude to it.longitude }, later = !asap), paymentMethod)
        .also { bookings[it.id] = it }

    operator fun get(id: Int): Booking? = bookings[id]

    /** A driver takes the booking: from now on cancelling it costs its vehicle type's fee. */
    fun assignDriver(id: Int, driver: String, registration: String) {
        val booking = bookings.getValue(id)
        booking.driver = driver
        booking.vehicleRegistration = registration
        booking.status = "ACCEPTED"
    }

    fun of(customerId: String): List<Booking> = bookings.values.filter { it.customerId == customerId }

    /** The platform hands the booking to [cab], driven by [driver]: the cab is on its way once the driver accepts. */
    fun dispatch(id: Int, cab: Fleet.Cab, driver: String) {
        val booking = bookings.getValue(id)
        booking.cab = cab.also { it.status = "DISPATCHED"; it.booking = id }
        booking.driver = driver
        booking.vehicleRegistration = cab.id
        booking.status = "DISPATCHED"
    }

    /**
     * The booking moves on to [status] as the platform reports it, and its cab with it: at the pickup on arrival,
     * carrying the customer once the trip starts, free again at the drop-off when the ride is over or cancelled.
     */
    fun advance(id: Int, status: String) {
        val booking = bookings.getValue(id)
        val cab = booking.cab
        when (status) {
            "CAB_ARRIVED_AT_PICKUP" -> {
                cab?.moveTo(booking.waypoints.first())
                booking.cabArrivedAt = OffsetDateTime.now()
            }
            "TRIP_STARTED" -> cab?.status = "PICKED_UP"
            "COMPLETED" -> cab?.moveTo(booking.waypoints.last())
            // The customer never came to the cab: the driver's wait is charged as a cancellation
            "NO_SHOW" -> booking.cancellationFee = Tariffs.of(booking.vehicleType).cancellationFee
        }
        booking.status = status
        if (status !in STATES.getValue("UPCOMING")) release(booking)
    }

    /** The booking's cab takes new bookings again. */
    fun release(booking: Booking) {
        booking.cab?.apply { status = "IDLE"; this.booking = 0 }
    }

    private fun Fleet.Cab.moveTo(point: Waypoint) {
        latitude = point.latitude
        longitude = point.longitude
        timestamp = System.currentTimeMillis()
    }

    /** The stars [driver]'s rated rides got on average, 5 before the first rating. */
    fun driverRating(driver: String): Double =
        bookings.values.filter { it.driver == driver && it.rating > 0 }.map { it.rating }.average().takeIf { !it.isNaN() } ?: 5.0

    companion object {
        /** The states each tab of the rides screen lists. */
        val STATES = mapOf(
            "UPCOMING" to listOf("RESERVED", "DISPATCHED", "ACCEPTED", "CAB_ARRIVED_AT_PICKUP", "TRIP_STARTED",
                "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT", "TRIP_ONGOING", "CAB_ARRIVED_AT_DROPOFF"),
            "COMPLETED" to listOf("TRIP_ENDED", "COMPLETED"),
            "CANCELLED" to listOf("CANCELLED", "NO_SHOW"),
        )
        /** A driver is assigned and on the way or there: cancelling costs a fee. */
        val DRIVER_ASSIGNED = listOf("ACCEPTED", "CAB_ARRIVED_AT_PICKUP")
        /** The customer is in the cab. */
        val ON_TRIP = listOf("TRIP_STARTED", "CAB_ARRIVED_AT_INTERMEDIARY_WAYPOINT", "TRIP_ONGOING", "CAB_ARRIVED_AT_DROPOFF")
        /** A booked pickup may move this far. */
        const val PICKUP_MOVE_METRES = 250
        /** Before the trip starts the pickup and its time may still change. */
        val EDITABLE = listOf("RESERVED", "DISPATCHED", "ACCEPTED")
    }
}

fun StandInBackend.bookingRoutes() {
    // Region 0: the customer's bookings of one tab, less the excluded states, a page of [size]
    route("GET", "bookings") { call ->
        val customerId = call.query["customerId"]
        if (customerId != null) {
            if (customerId != call.customerId) return@route Reply(403)
            val excluded = call.queryAll("excludedBookingStates")
            val states = BookingStore.STATES[call.query["status"]].orEmpty() - excluded.toSet()
            val page = call.query["page"]?.toInt() ?: 0
            val size = call.query["size"]?.toInt() ?: 10
            val found = sorted(bookings.of(customerId).filter { it.status in states }, call.query["sortByPickupDate"])
            Reply(200, JsonObject().apply {
                add("values", JsonArray().apply { found.drop(page * size).take(size).forEach { add(r0Json(it)) } })
                addProperty("totalPages", (found.size + size - 1) / size)
                addProperty("pageIndex", page)
            })
        } else {
            // Tenant API: the signed-in customer's bookings in the given states
            val states = call.queryAll("bookingStatus")
            val page = call.query["page"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: 10
            val found = sorted(bookings.of(call.customerId!!).filter { it.status in states }, call.query["sortByPickupDate"])
            Reply(200, JsonObject().apply {
                add("bookings", JsonArray().apply { found.drop(page * limit).take(limit).forEach { add(bookingJson(it)) } })
                addProperty("hasNext", found.size > (page + 1) * limit)
                addProperty("page", page)
            })
        }
    }
    route("GET", "bookings/(\\d+)") { call -> withBooking(call) { Reply(200, bookingJson(it)) } }
    route("PATCH", "bookings/(\\d+)/pickup") { call ->
        withBooking(call) { booking ->
            if (booking.status !in BookingStore.EDITABLE) return@withBooking Reply(409)
            val body = call.body
            val pickup = BookingStore.Waypoint(body["latitude"].asDouble, body["longitude"].asDouble,
                body["additional_info"].asString, body["locality"]?.asString.orEmpty())
            booking.waypoints = listOf(pickup) + booking.waypoints.drop(1)
            booking.price = Tariffs.price(booking.vehicleType, booking.waypoints.map { it.latitude to it.longitude }, later = !booking.asap)
            Reply(200, bookingJson(booking))
        }
    }
    route("PATCH", "bookings/(\\d+)/pickup-time") { call ->
        withBooking(call) { booking ->
            val time = OffsetDateTime.parse(call.body["pickupTime"].asString, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            when {
                booking.status !in BookingStore.EDITABLE -> Reply(409)
                // A pickup in the past can't be booked
                !time.isAfter(OffsetDateTime.now()) -> Reply(400, JsonObject().apply { addProperty("message", "pickup time in the past") })
                else -> {
                    booking.pickupTime = time
                    Reply(200, bookingJson(booking))
                }
            }
        }
    }
    route("GET", "bookings/(\\d+)/cancellation-check") { call ->
        withBooking(call) { Reply(200, cancellationJson(it.id, fee(it))) }
    }
    route("PATCH", "bookings/(\\d+)/cancel") { call ->
        withBooking(call) { booking ->
            if (booking.status !in BookingStore.STATES.getValue("UPCOMING")) return@withBooking Reply(409)
            booking.cancellationFee = fee(booking)
            booking.cancelReason = call.body["reason"]?.asString
            booking.status = "CANCELLED"
            bookings.release(booking)
            Reply(200, bookingJson(booking))
        }
    }
    // Sharing a ride not yet over: a link and a code that let someone else follow it; asked again, the same
    route("POST", "ride-sharing/sessions") { call ->
        val booking = call.body["booking_id"]?.asString?.toIntOrNull()?.let { bookings[it] } ?: return@route Reply(404)
        when {
            booking.customerId != call.customerId -> Reply(403)
            booking.status !in BookingStore.STATES.getValue("UPCOMING") -> Reply(409)
            else -> {
                val code = booking.sharingCode ?: UUID.randomUUID().toString().take(8).uppercase().also { booking.sharingCode = it }
                Reply(201, JsonObject().apply {
                    addProperty("booking_id", booking.id.toString())
                    addProperty("generated_link", "${baseUrl}shared-rides/$code")
                    addProperty("sharing_code", code)
                })
            }
        }
    }
}

/** What cancelling [booking] now costs: its vehicle type's fee once a driver is assigned. */
private fun fee(booking: BookingStore.Booking) =
    if (booking.status in BookingStore.DRIVER_ASSIGNED) Tariffs.of(booking.vehicleType).cancellationFee else 0

/** Runs [handle] on the booking of the call's first path parameter when it is the caller's. */
internal fun StandInBackend.withBooking(call: StandInBackend.Call, handle: (BookingStore.Booking) -> Reply) =
    bookings[call.params[0].toInt()]?.let { if (it.customerId == call.customerId) handle(it) else Reply(403) }
        ?: Reply(404)

private fun sorted(found: List<BookingStore.Booking>, order: String?) =
    if (order.equals("DESC", true) || order.equals("Descending", true)) found.sortedByDescending { it.pickupTime }
    else found.sortedBy { it.pickupTime }

private fun iso(time: OffsetDateTime) = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(time)

private fun cancellationJson(bookingId: Int, fee: Int) = JsonObject().apply {
    addProperty("total_cancellation_fee_charge", fee)
    addProperty("engaged_time", null as Number?)
    addProperty("booking_id", bookingId)
}

/** Fares are fixed up front, as prices/coordinates quotes them. */
private fun pricingDetails() = JsonObject().apply {
    addProperty("pricing_model", "PLATFORM_PRICING")
    addProperty("upfront_price_model", "FIXED_PRICE")
    add("price_range", JsonNull.INSTANCE)
    addProperty("final_price_updated", true)
}

/** A booking as the tenant API gives it. */
private fun StandInBackend.bookingJson(b: BookingStore.Booking) = JsonObject().apply {
    addProperty("id", b.id)
    addProperty("tenant-id", b.tenantId)
    addProperty("vehicle-type-code", b.vehicleType)
    addProperty("driver-notes", b.notes)
    addProperty("flight-number", b.flightNumber)
    addProperty("asap", b.asap)
    addProperty("passengers", 1)
    addProperty("payable", b.paymentMethod != "CASH")
    addProperty("payment-method", b.paymentMethod)
    addProperty("payment-status", "PENDING")
    addProperty("pickup-time", iso(b.pickupTime))
    addProperty("voucher_id", b.voucherId)
    addProperty("price", b.price)
    addProperty("discount_value", b.discount)
    add("pricing_details", pricingDetails())
    addProperty("status", b.status)
    addProperty("rateable", b.rateable)
    addProperty("rating", b.rating)
    add("detailed-waypoints", JsonArray().apply {
        b.waypoints.forEachIndexed { i, w ->
            add(JsonObject().apply {
                addProperty("waypoint-id", b.id * 10 + i)
                addProperty("last-stop", i == b.waypoints.lastIndex)
                addProperty("address", w.address)
                addProperty("locality", w.locality)
                addProperty("latitude", w.latitude)
                addProperty("longitude", w.longitude)
                addProperty("order_number", i)
                // How far the pickup may still be moved, in metres
                if (i == 0) addProperty("circleRadius", BookingStore.PICKUP_MOVE_METRES)
                addProperty("waypoint_type", if (i == 0) "PICKUP" else if (i == b.waypoints.lastIndex) "DROPOFF" else "GENERIC")
                // The pickup is behind the customer once the trip has started
                addProperty("completed", b.status in BookingStore.STATES.getValue("COMPLETED") || i == 0 && b.status in BookingStore.ON_TRIP)
            })
        }
    })
    addProperty("waiting-time", 0)
    add("assigned-vehicle", b.driver?.let { driver ->
        JsonObject().apply {
            addProperty("vehicle-registration-number", b.vehicleRegistration)
            addProperty("vehicle-type-code", b.vehicleType)
            addProperty("driver-name", driver)
            addProperty("driver-rating", bookings.driverRating(driver).toString())
        }
    } ?: JsonNull.INSTANCE)
    addProperty("cab_arrived_at_pick_up", b.cabArrivedAt?.let { iso(it) })
    addProperty("price-quotation-id", 0)
    add("cancellation_fee", if (b.status in BookingStore.STATES.getValue("CANCELLED")) cancellationJson(b.id, b.cancellationFee) else JsonNull.INSTANCE)
}

/** A booking as region 0 lists it. */
private fun StandInBackend.r0Json(b: BookingStore.Booking) = JsonObject().apply {
    addProperty("tenant_id", b.tenantId)
    addProperty("booking_id", b.id.toString())
    addProperty("customer_id", b.customerId)
    addProperty("pickup_time", iso(b.pickupTime))
    addProperty("asap", b.asap)
    addProperty("vehicle_type_id", fleet.vehicleTypes[b.tenantId].orEmpty().indexOfFirst { it.code == b.vehicleType } + 1)
    addProperty("status", b.status)
    addProperty("indefinite", false)
    addProperty("drivers_note", b.notes)
    addProperty("rateable", b.rateable)
    addProperty("rating", b.rating)
    addProperty("timezone", tenants[b.tenantId]?.getAsJsonArray("timezones")?.firstOrNull()?.asJsonObject?.get("zone")?.asString)
    add("payment", JsonObject().apply {
        addProperty("amount", b.price)
        addProperty("type", b.paymentMethod)
        addProperty("discount_value", b.discount)
    })
    add("waypoints", JsonArray().apply {
        b.waypoints.forEachIndexed { i, w ->
            add(JsonObject().apply {
                addProperty("lat", w.latitude)
                addProperty("lng", w.longitude)
                addProperty("address", w.address)
                addProperty("order_number", i)
            })
        }
    })
    add("pricing_details", pricingDetails())
    add("cancellation_fee", JsonObject().apply {
        addProperty("cancellation_fee_value", b.cancellationFee)
        add("engaged_time", JsonNull.INSTANCE)
    })
}
