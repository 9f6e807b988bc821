// Stands in for Firebase App Check's token notice (not served): stores the new token for the next start.
package exchange

import app.backoff.AppCheckToken
import com.google.firebase.appcheck.internal.AppCheckImpl

class NotifyRunnable(val kind: Int, val appCheck: AppCheckImpl, val token: AppCheckToken) : Runnable {
    override fun run() {
        lastStoredToken = token
    }

    companion object {
        @Volatile
        var lastStoredToken: AppCheckToken? = null
    }
}
