// Stands in for Firebase In-App Messaging's Logging (not served): its debug, info and warn lines under the FIAM tag.
package logging

import android.util.Log

object AnalyticsLog {
    private const val TAG = "FIAM.Headless"

    @JvmStatic
    fun debug(message: String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
