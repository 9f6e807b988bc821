package app.events

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] whose values are delivered to observers only once.
 *
 * Events are *single use*, i.e. a value is not delivered again once consumed.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /* indicates whether value can be consumed or not */
    val pending: AtomicBoolean = AtomicBoolean(false)

    /**
     * Registers [observer] wrapped so that each value is delivered only once.
     * Logs a warning when observers are already active.
     * @param owner lifecycle owner the observer is bound to
     * @param observer current observer
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This only warns. Each observer gets its own wrapper, but they share one pending flag, so
        // only the first to run receives each value.
        if (hasActiveObservers()) {
            Log.w(
                "SingleLiveEvent",
                "Multiple observers registered but only one will be notified of changes.",
            )
        }

        // Wrap the observer so that a value is delivered only once
        super.observe(owner, SingleEventObserver(this, observer))
    }

    /**
     * Setting pending before super.setValue matters, because super delivers synchronously and the
     * wrapper must already see the flag as true.
     */
    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
