// Stands in for Firebase App Check's AppCheckToken (not served): a token and its expiry.
package app.backoff

abstract class AppCheckToken {
    abstract val token: String

    /** When the token expires, in epoch milliseconds. */
    abstract val expireTimeMillis: Long
}
