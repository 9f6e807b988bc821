package events

import android.content.Context
import model.TrackedEvent
import sdk.SdkInstance

/**
 * Tracks events of an SDK instance; [eventCount] counts the events written since the last flush.
 */
class EventHandler(val sdkInstance: SdkInstance) {
    val tag = "Core_EventHandler"

    @Volatile
    var eventCount = 0

    val writtenEvents: MutableList<TrackedEvent> = ArrayList()

    @Synchronized
    fun writeEvent(context: Context, event: TrackedEvent) {
        writtenEvents.add(event)
    }
}
