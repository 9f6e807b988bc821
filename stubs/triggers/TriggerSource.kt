// Stands in for Firebase In-App Messaging's ProgramaticContextualTriggers (not served): the listener programmatic triggers go to.
package triggers

class TriggerSource {
    fun interface Listener {
        fun onEventTrigger(trigger: String)
    }

    var listener: Listener? = null
}
