package monitor

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Remembers the activity in the foreground and the locale it was started with.
 */
class ForegroundMonitor private constructor() {

    var activity: WeakReference<Activity>? = null
        private set

    var locale: Locale? = null
        private set

    fun register(locale: Locale, activity: Activity) {
        this.locale = locale
        this.activity = WeakReference(activity)
    }

    companion object {
        private val instance = ForegroundMonitor()

        @JvmStatic
        fun getInstance(): ForegroundMonitor = instance
    }
}
