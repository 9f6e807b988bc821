package sdk.lifecycle

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.w0_2
import collections.CollectionUtils
import com.google.android.gms.internal.measurement.c1_2
import com.moengage.core.internal.lifecycle.GlobalApplicationLifecycleObserver
import listeners.AppStateListener
import logging.Logging
import utils.ThreadUtils
import java.util.Collections
import java.util.LinkedHashSet

public object Lifecycle {

    /**
     * Insertion order is kept. The set is synchronized, and notifyListeners reads it through
     * CollectionUtils.toList rather than iterating it directly.
     */
    val listeners: MutableSet<AppStateListener> = Collections.synchronizedSet(
        LinkedHashSet<AppStateListener>()
    )

    /**
     * Assigned only in initGlobalObserver, and never reset to null by this object.
     */
    var observer: GlobalApplicationLifecycleObserver? = null

    /**
     * Assigned only in registerActivityCallbacks, so callbacks are registered at most once per
     * process.
     */
    var activityCallbacks: c1_2? = null

    /**
     * Lock for the global application observer and the activity callbacks
     */
    val lock = Any()

    val secondaryLock = Any()

    fun removeGlobalObserver() {
        try {
            Logging.print { " removeGlobalObserver() : " }
            // There is nothing to remove before the observer has been created.
            val observer = this.observer ?: return
            w0_2.i.f.a(observer)
        } catch (e: Throwable) {
            Logging.print(1, e) { " removeGlobalObserver() :" }
        }
    }

    /**
     * Notifies every registered listener with the given context.
     */
    fun notifyListeners(context: Context) {
        try {
            CollectionUtils.toList(listeners).forEach {
                // Each listener is wrapped separately so that one failing listener does not stop
                // the rest from being notified.
                try {
                    it.onStateChanged(context)
                } catch (e: Throwable) {
                    Logging.print(1, e) { " notifyListeners(): " }
                }
            }
        } catch (throwable: Throwable) {
            Logging.print(1, throwable) { " notifyListeners(): " }
        }
    }

    /**
     * Registers the activity lifecycle callbacks once for the application.
     *
     * @param application Application instance for current context
     */
    fun registerActivityCallbacks(application: Application) {
        try {
            Logging.print { " registerActivityCallbacks() : Will try to register callbacks." }
            // The unlocked check is a fast path. The repeated check under lock stops two threads
            // from both registering callbacks.
            if (activityCallbacks != null) return
            synchronized(lock) {
                if (activityCallbacks == null) {
                    val callbacks = c1_2(2)
                    this.activityCallbacks = callbacks
                    application.registerActivityLifecycleCallbacks(callbacks)
                }
            }
        } catch (throwable: Throwable) {
            Logging.print(1, throwable) { " registerActivityCallbacks() : " }
        }
    }

    /**
     * Creates the [GlobalApplicationLifecycleObserver] and adds it from the main thread.
     *
     * @param context Android application
     */
    fun initGlobalObserver(context: Context) {
        try {
            Logging.print { " initGlobalObserver() : " }
            if (observer != null) {
                // Previously initialised.
                return
            }

            synchronized(lock) {
                // Re-checked under lock because another thread may have created the observer after
                // the first check.
                if (observer != null) {
                    return
                }

                observer = GlobalApplicationLifecycleObserver(context)
                // Work on the observer runs on the main thread: at once if already there,
                // otherwise posted to the main looper.
                if (ThreadUtils.isMainThread()) {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(observer!!)
                } else {
                    Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.addObserver(observer!!) }
                }
            }
        } catch (throwable: Throwable) {
            Logging.print(1, throwable) { " initGlobalObserver() : " }
        }
    }

    /**
     * Initialise the global lifecycle observer and register for activity callbacks.
     * * PostCondition:
     *      - One global observer for the entire application.
     *      - One [c1_2] for the entire application.
     * @param application Android application instance.
     */
    fun initialise(application: Application) {
        // The inner methods take the same lock again. JVM monitors are reentrant, so this nesting
        // does not deadlock.
        synchronized(lock) {
            Logging.print { " initialise() : " }
            initGlobalObserver(application.applicationContext)
            registerActivityCallbacks(application)
        }
    }

}
