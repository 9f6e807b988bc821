package script

import android.util.Log

/**
 * Logger of the script engine.
 */
object ScrollState {
    @JvmStatic
    fun logError(message: String) {
        Log.e("GoogleTagManager", message)
    }
}
