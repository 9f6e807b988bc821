package events

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/** Attribution events, sent through Adjust under the event's token. */
object EventTracker {

    /** Tracks the event [token] with [params] as its callback parameters. */
    fun trackEvent(token: String, params: Map<String, String>) {
        val event = AdjustEvent(token)
        params.forEach { (key, value) -> event.addCallbackParameter(key, value) }
        Adjust.trackEvent(event)
    }
}
