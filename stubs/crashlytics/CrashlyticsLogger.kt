// Stands in for Firebase Crashlytics' Logger (not served): its debug and warning lines under the FirebaseCrashlytics tag.
package crashlytics

import android.util.Log

class CrashlyticsLogger(private val tag: String) {
    fun debug(text: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text, null)
    }

    fun warn(text: String, throwable: Throwable?) {
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, text, throwable)
    }

    companion object {
        @JvmField
        val instance = CrashlyticsLogger("FirebaseCrashlytics")
    }
}
