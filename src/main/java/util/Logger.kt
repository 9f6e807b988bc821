package util

import android.util.Log

/**
 * Debug logging of the camera internals.
 */
object Logger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message)
        }
    }
}
