// Stands in for Firebase In-App Messaging's DisplayCallbacksImpl (not served): what a shown message reports impressions and clicks through.
package display

class DisplayCallbacks(
    val impressionStorage: Any?,
    val clock: Any?,
    val schedulers: Any?,
    val rateLimiter: Any?,
    val appForegroundRateLimit: Any?,
    val rateLimit: Any?,
    val metricsLogger: Any?,
    val dataCollectionHelper: Any?,
    val message: Any?,
    val triggeringEvent: String?,
)
