// Stand-in for the backend's identity verification sessions (accounts/region-0) and for the outside
// identity-verification service whose flow each session's url opens: the flow here is one page that starts
// the session; what the person then does in it and the service's decision are set with verificationFlow().
package backend

import com.google.gson.JsonObject
import java.util.UUID

/** Sessions a customer may ask for before further requests are refused (429). */
const val MAX_VERIFICATION_SESSIONS = 3

class VerificationSession(val id: String, val customerId: String, val slug: String, @Volatile var status: String)

/** The person's progress in the verification service's flow, or its decision: "submitted", "approved", ... */
fun StandInBackend.verificationFlow(sessionId: String, status: String) {
    verificationSessions.getValue(sessionId).status = status
}

fun StandInBackend.verificationRoutes() {
    fun json(session: VerificationSession) = JsonObject().apply {
        addProperty("id", session.id)
        addProperty("url", "${baseUrl}verification-flow/${session.id}")
        addProperty("status", session.status)
    }
    route("POST", "verification-sessions") { call ->
        val slug = call.body.getAsJsonObject("profile")?.get("slug")?.asString
        when {
            call.body.getAsJsonObject("entity")?.get("id")?.asString != call.customerId -> StandInBackend.Reply(403)
            slug.isNullOrBlank() -> StandInBackend.Reply(400)
            verificationSessions.values.count { it.customerId == call.customerId } >= MAX_VERIFICATION_SESSIONS ->
                StandInBackend.Reply(429)
            else -> {
                val session = VerificationSession(UUID.randomUUID().toString(), call.customerId!!, slug, "created")
                verificationSessions[session.id] = session
                StandInBackend.Reply(201, json(session))
            }
        }
    }
    route("GET", "verification-sessions/([^/]+)") { call ->
        val session = verificationSessions[call.params[0]]
        when {
            session == null -> StandInBackend.Reply(404)
            session.customerId != call.customerId -> StandInBackend.Reply(403)
            else -> StandInBackend.Reply(200, json(session))
        }
    }
    // The verification service's flow page: opening it starts the session
    route("GET", "verification-flow/([^/]+)", authenticated = false) { call ->
        verificationSessions[call.params[0]]?.let { session ->
            if (session.status == "created") session.status = "started"
            StandInBackend.Reply(200, json(session))
        } ?: StandInBackend.Reply(404)
    }
}
