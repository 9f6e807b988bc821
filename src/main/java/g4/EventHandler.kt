package g4

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector
import yq.Listener

/**
 * Passes each analytics event name that the connector reports on to the listener.
 */
class EventHandler(private val listener: Listener) : AnalyticsConnector.AnalyticsConnectorListener {
    override fun onMessageTriggered(id: Int, extras: Bundle?) {
        // Id 2 reports a logged event, with its name under "events".
        if (id == 2) {
            extras?.getString("events")?.let { listener.onEvent(it) }
        }
    }
}
