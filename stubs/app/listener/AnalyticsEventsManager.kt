// Stands in for Firebase In-App Messaging's AnalyticsEventsManager (not served): passes the campaigns' trigger events to the analytics listener.
package app.listener

class AnalyticsEventsManager(val eventHandler: EventHandler) {
    /** Keeps the analytics events that trigger campaigns. */
    class EventHandler {
        var contextualTriggers: Set<String> = emptySet()
            private set

        fun updateContextualTriggers(triggers: Set<String>) {
            contextualTriggers = HashSet(triggers)
        }
    }
}
