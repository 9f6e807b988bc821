package events

import androidx.lifecycle.Observer

/**
 * Observer of a screen's one-shot events: each value is handed to [onEvent] as the type the
 * screen expects. [type] tags the event kind of the observing screen.
 */
class EventObserver<T>(val type: Int, private val onEvent: (T) -> Unit) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        onEvent(value as T)
    }
}
