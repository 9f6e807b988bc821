package events

import model.TrackedEvent

/**
 * Log text about one event, built only when logged.
 */
class EventMessage(private val handler: EventHandler, private val event: TrackedEvent, private val index: Int) : () -> String {
    override fun invoke(): String = when (index) {
        0 -> "${handler.tag} trackEvent() : ${event.name}"
        else -> "${handler.tag} trackEvent() : Cannot track event ${event.name}"
    }
}
