// Stands in for Firebase In-App Messaging's CommonTypesProto.TriggeringCondition (not served): the analytics event that triggers a campaign.
package fiam

class TriggeringCondition(private val event: Event) {
    class Event(private val name: String) {
        fun getName(): String = name
    }

    fun getEvent(): Event = event
}
