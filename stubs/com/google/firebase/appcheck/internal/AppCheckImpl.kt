// Stands in for Firebase App Check's DefaultFirebaseAppCheck (not served): the cached token, when to refresh it, and who is told of new tokens.
package com.google.firebase.appcheck.internal

import app.backoff.AppCheckToken
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AppCheckImpl(val executor: Executor) {
    /** When the next refresh is due, in epoch milliseconds. */
    class RefreshPolicy {
        @Volatile
        var nextRefreshTime: Long = 0L
    }

    @Volatile
    var cachedToken: AppCheckToken? = null
    val refreshPolicy = RefreshPolicy()
    val internalListeners = CopyOnWriteArrayList<Any>()
    val listeners = CopyOnWriteArrayList<Any>()
}
