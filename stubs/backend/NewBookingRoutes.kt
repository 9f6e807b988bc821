// Stand-in for the backend's booking of a ride (tenant core API POST bookings): the booking joins the customer's
// bookings (BookingRoutes.kt) with its stops, vehicle type, pickup time, driver's note, flight and the fare of its
// route (PriceRoutes.kt), or is refused as the platform refuses it: a voucher the customer may not use (410), no free
// cab of the type within reach of an ASAP pickup (560, fully booked), a later pickup where the tenant takes no
// pre-bookings (561).
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

fun StandInBackend.newBookingRoutes() {
    route("POST", "bookings") { call ->
        val body = call.body
        val customer = customers[call.customerId] ?: return@route Reply(403)
        val type = body["vehicle-type-code"].asString
        if (fleet.vehicleTypes[customer.tenantId].orEmpty().none { it.code == type }) return@route Reply(400)
        val waypoints = body.getAsJsonArray("waypoints").map { it.asJsonObject }.sortedBy { it["order_number"].asInt }
            .map { BookingStore.Waypoint(it["latitude"].asDouble, it["longitude"].asDouble, it["address"].asString, it["locality"]?.asString.orEmpty()) }
        if (waypoints.size < 2) return@route Reply(400)
        val voucher = body["voucher-id"]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val time = body["pickup-time"].asString
        val asap = time.isEmpty()
        val fare = Tariffs.price(type, waypoints.map { it.latitude to it.longitude }, later = !asap)
        val discount = if (voucher.isEmpty()) 0 else voucherDiscount(customer.id, voucher, fare)
        val pickup = waypoints.first()
        val features = tenants[customer.tenantId]?.getAsJsonObject("config")?.getAsJsonArray("features")?.map { it.asString }
        when {
            discount == null -> Reply(410)
            asap && fleet.waitingMinutes(customer.tenantId, type, pickup.latitude, pickup.longitude) < 0 -> Reply(560)
            !asap && features?.contains("PREBOOKING_ALLOWED") != true -> Reply(561)
            else -> {
                val booking = bookings.add(customer.id, "RESERVED", waypoints,
                    if (asap) OffsetDateTime.now() else OffsetDateTime.parse(time, DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    customer.tenantId, type, fare - discount, body["payment-type"].asString, asap)
                booking.voucherId = voucher
                booking.discount = discount
                booking.notes = body["notes"]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
                booking.flightNumber = body["flight-no"]?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
                Reply(201, JsonObject().apply {
                    addProperty("id", booking.id)
                    addProperty("price", booking.price)
                })
            }
        }
    }
}
