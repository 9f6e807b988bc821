// Stands in for Firebase In-App Messaging's FirebaseInAppMessaging (not served): the registered display and the factory of display callbacks.
package fiam

import display.DisplayCallbacks

/** Shows an in-app message; the app registers one. */
fun interface InAppMessagingDisplay {
    fun displayMessage(message: Any?, callbacks: DisplayCallbacks)
}

/** What every message's display callbacks share. */
class CallbacksFactory(
    val impressionStorage: Any?,
    val clock: Any?,
    val schedulers: Any?,
    val rateLimiter: Any?,
    val appForegroundRateLimit: Any?,
    val rateLimit: Any?,
    val metricsLogger: Any?,
    val dataCollectionHelper: Any?,
)

class InAppMessagingCore(val callbacksFactory: CallbacksFactory) {
    /** The display messages go to; without one they are dropped. */
    var display: InAppMessagingDisplay? = null
}
