package app.events

import androidx.lifecycle.Observer

/**
 * Forwards a value to [observer] only while [liveEvent] still has it pending.
 */
class SingleEventObserver<T>(private val liveEvent: SingleLiveEvent<T>, private val observer: Observer<in T>) :
    Observer<T> {
    /**
     * A value set while no observer is active stays pending and goes to the first observer that
     * receives it.
     */
    override fun onChanged(value: T) {
        // deliver only if a value is pending, clearing the flag at the same time
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
