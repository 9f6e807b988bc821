package util

import android.content.Context
import model.TrackedEvent
import sdk.SdkInstance

/**
 * Keeps the last time each event name was tracked.
 */
object EventRecorder {
    private val lastTracked = HashMap<String, Long>()

    @JvmStatic
    fun record(context: Context, event: TrackedEvent, sdkInstance: SdkInstance) {
        synchronized(lastTracked) { lastTracked[event.name] = event.time }
    }
}
