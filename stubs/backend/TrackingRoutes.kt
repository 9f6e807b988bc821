// Stand-in for the backend's calls of a ride under way: the assigned cab's ETA (fleet-positions host GET
// bookings/{id}/eta), the masked number that puts the customer through to the driver (user gateway
// call-redirection/call-details), the payment method changed during the ride, and the rating with its comment.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonObject
import kotlin.math.ceil

fun StandInBackend.trackingRoutes() {
    // Minutes for the booking's cab to the pickup, or to the drop-off once the customer is in
    route("GET", "bookings/(\\d+)/eta") { call ->
        withBooking(call) { booking ->
            val cab = booking.cab ?: return@withBooking Reply(404)
            val target = if (booking.status in BookingStore.ON_TRIP) booking.waypoints.last() else booking.waypoints.first()
            val km = Fleet.distanceKm(cab.latitude, cab.longitude, target.latitude, target.longitude)
            Reply(200, JsonObject().apply {
                addProperty("eta_mins", ceil(km / Fleet.CITY_SPEED_KMH * 60).toInt())
                addProperty("distance_km", km)
            })
        }
    }
    // The number that redirects to the driver of the customer's ride under way
    route("GET", "call-redirection/call-details") { call ->
        bookings.of(call.customerId!!).firstOrNull { it.cab != null && it.status in BookingStore.STATES.getValue("UPCOMING") }
            ?.let { Reply(200, JsonObject().apply { addProperty("target_phone_number", maskedNumber(it)) }) }
            ?: Reply(404)
    }
    route("PUT", "bookings/(\\d+)/payment") { call ->
        withBooking(call) { booking ->
            if (booking.status !in BookingStore.STATES.getValue("UPCOMING")) return@withBooking Reply(409)
            booking.paymentMethod = call.body["type"].asString
            Reply(200, JsonObject().apply {
                addProperty("apm_token", call.body["apm_token"]?.asString.orEmpty())
                addProperty("payment_method_ref", call.body["payment_method_ref"]?.asString.orEmpty())
                add("processor_data", call.body["processor_data"] ?: JsonObject())
                addProperty("version", 3)
            })
        }
    }
    route("POST", "bookings/(\\d+)/rating") { call ->
        withBooking(call) { booking ->
            val stars = call.body["rating"].asInt
            when {
                !booking.rateable -> Reply(409)
                stars !in 1..5 -> Reply(400)
                else -> {
                    booking.rating = stars
                    booking.comment = call.body["comment"]?.asString
                    Reply(204)
                }
            }
        }
    }
}

/** The redirection number of a booking's call to its driver. */
fun maskedNumber(booking: BookingStore.Booking) = "+356 2700 %04d".format(booking.id % 10000)
