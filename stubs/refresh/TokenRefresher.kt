// Stands in for Firebase App Check's TokenRefresher (not served): schedules the next token refresh, backing off after failures.
package refresh

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class TokenRefresher(val scheduler: ScheduledExecutorService, val refresh: () -> Unit) {
    /** The current back-off in seconds; -1 until the first failure. */
    @Volatile
    var delaySeconds: Long = -1L

    @Volatile
    var refreshFuture: ScheduledFuture<*>? = null

    fun cancel() {
        refreshFuture?.cancel(false)
    }
}
