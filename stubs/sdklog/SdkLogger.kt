// Stands in for MoEngage core's Logger.print (not served): log level 0 = error, 1 = warning, 2 = info, 3 = debug, 4 = verbose, under the MoEngage tag.
package sdklog

import android.util.Log

object SdkLogger {
    private const val TAG = "MoEngage"

    /** [logType] is the default-argument mask of the original call; the message is built only when logged. */
    @JvmStatic
    fun log(level: Int, message: () -> String, logType: Int) {
        print(level, null, message)
    }

    @JvmStatic
    fun logError(level: Int, throwable: Throwable, message: () -> String) {
        print(level, throwable, message)
    }

    private fun print(level: Int, throwable: Throwable?, message: () -> String) {
        val priority = when (level) {
            0 -> Log.ERROR
            1 -> Log.WARN
            2 -> Log.INFO
            3 -> Log.DEBUG
            else -> Log.VERBOSE
        }
        if (Log.isLoggable(TAG, priority)) {
            Log.println(priority, TAG, message() + if (throwable != null) "\n" + Log.getStackTraceString(throwable) else "")
        }
    }
}
