// Stand-in for the backend's push registration (accounts/region-0): each customer's device token, which the
// push service would send booking updates to. Nothing is pushed from here.
package backend

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

fun StandInBackend.deviceRoutes() {
    // A customer's new token replaces the one of the same type (ANDROID) the device sent before
    route("POST", "customers/([^/]+)/device-tokens") { call ->
        val token = call.body["token"]?.asString
        when {
            call.params[0] != call.customerId -> StandInBackend.Reply(403)
            token.isNullOrBlank() -> StandInBackend.Reply(400, JsonObject().apply { addProperty("message", "token missing") })
            else -> {
                deviceTokens.getOrPut(call.customerId) { ConcurrentHashMap() }[call.body["type"]?.asString ?: "ANDROID"] = token
                StandInBackend.Reply(204)
            }
        }
    }
}
