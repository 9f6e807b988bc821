/*
 * Builds the JSON encoder for SessionEvent, writing its five fields under snake_case keys in a
 * fixed order.
 */
package sessions

import com.google.firebase.encoders.DataEncoder
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder

object SessionEvents {
    /** Encodes a session event as JSON. */
    @JvmField
    val SESSION_EVENT_ENCODER: DataEncoder = JsonDataEncoderBuilder()
        .registerEncoder(SessionEvent::class.java, ObjectEncoder<SessionEvent> { event, context ->
            context.add("event_type", event.eventType)
            context.add("session_id", event.sessionId)
            context.add("first_session_id", event.firstSessionId)
            // The index and the Long timestamp are written as JSON numbers, and the three ids as
            // strings.
            context.add("session_index", event.sessionIndex)
            context.add("event_timestamp_us", event.eventTimestampUs)
        })
        .ignoreNullValues(true)
        .build()
}
