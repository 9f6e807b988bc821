package measurement

import android.util.Log

/**
 * Logging of the in-app messaging and remote config internals.
 */
object ClassUtils {
    private const val TAG = "FIAM.Headless"

    @JvmStatic
    fun logDebug(message: String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
