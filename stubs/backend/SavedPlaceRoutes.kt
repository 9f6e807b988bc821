// Stand-in for the backend's saved places (region 0): each customer's own places, added and deleted
// on the stand-in's store beside the list the app fetches.
package backend

import backend.StandInBackend.Reply
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * POST stores a place under a new UUID for the token's own customer_id, needing name, address_type
 * and coordinate; DELETE gives 404 when the caller holds no such id.
 */
fun StandInBackend.savedPlaceRoutes() {
    route("POST", "savedplaces") { call ->
        val body = call.body
        fun text(name: String) = body[name]?.takeUnless { it.isJsonNull }?.asString
        val coordinate = body["coordinate"]?.takeUnless { it.isJsonNull }?.asJsonObject
        val name = text("name")
        val type = text("address_type")
        when {
            text("customer_id") != call.customerId -> Reply(403)
            name.isNullOrBlank() || type == null || coordinate == null -> Reply(400)
            else -> {
                val place = JsonObject().apply {
                    addProperty("id", UUID.randomUUID().toString())
                    addProperty("name", name)
                    addProperty("address", text("address").orEmpty())
                    addProperty("locality", text("locality").orEmpty())
                    add("coordinate", coordinate)
                    addProperty("additionalInformation", text("additional_information"))
                    addProperty("addressType", type)
                }
                savedPlaces.computeIfAbsent(call.customerId!!) { CopyOnWriteArrayList() }.add(place)
                Reply(201, place)
            }
        }
    }
    route("DELETE", "savedplaces/([^/]+)") { call ->
        val removed = savedPlaces[call.customerId]?.removeIf { it["id"].asString == call.params[0] } == true
        Reply(if (removed) 204 else 404)
    }
}
