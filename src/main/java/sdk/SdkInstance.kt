package sdk

import android.util.Log

/**
 * One SDK instance: its logger and its configuration.
 */
class SdkInstance(val logger: SdkLogger, val config: SdkConfig)

/**
 * Logs SDK messages under [tag]; the message is built only when logged. Level 1 is an error, 2 a
 * warning, 3 info, anything else debug.
 */
class SdkLogger(val tag: String) {
    fun log(level: Int, t: Throwable?, message: () -> String) {
        when (level) {
            1 -> Log.e(tag, message(), t)
            2 -> Log.w(tag, message(), t)
            3 -> Log.i(tag, message(), t)
            else -> Log.d(tag, message(), t)
        }
    }
}

/**
 * Configuration of an SDK instance.
 */
class SdkConfig(val eventConfig: EventConfig)

/**
 * Event tracking settings: the batch size that triggers a flush, events that are never tracked,
 * events that flush at once, and events still tracked while the user has opted out.
 */
class EventConfig(
    val batchSize: Int = 30,
    val blacklistedEvents: Set<String> = emptySet(),
    val flushEvents: Set<String> = emptySet(),
    val gdprWhitelistEvents: Set<String> = emptySet(),
)
