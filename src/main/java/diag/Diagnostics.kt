package diag

import android.util.Log

/**
 * SDK-wide logging without an instance. Level 1 is an error, 2 a warning, anything else debug.
 */
object Diagnostics {
    private const val TAG = "MoEngage"

    @JvmStatic
    fun print(level: Int, message: () -> String, x: Int) {
        when (level) {
            1 -> Log.e(TAG, message())
            2 -> Log.w(TAG, message())
            else -> Log.d(TAG, message())
        }
    }

    @JvmStatic
    fun printError(level: Int, t: Throwable, message: () -> String) {
        Log.e(TAG, message(), t)
    }
}
