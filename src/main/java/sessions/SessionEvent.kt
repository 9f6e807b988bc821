package sessions

/** One session event as it is logged: its type and the session it belongs to. */
data class SessionEvent(
    val eventType: String,
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
)
