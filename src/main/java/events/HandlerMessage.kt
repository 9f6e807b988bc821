package events

/**
 * Log text of the event handler, built only when logged.
 */
class HandlerMessage(private val handler: EventHandler, private val index: Int) : () -> String {
    override fun invoke(): String = when (index) {
        0 -> "${handler.tag} trackEvent() : Sdk disabled or tracking not allowed."
        1 -> "${handler.tag} trackEvent() : Event written, count ${handler.eventCount}"
        2 -> "${handler.tag} trackEvent() : Batch size reached, flushing events."
        else -> "${handler.tag} trackEvent() : "
    }
}
