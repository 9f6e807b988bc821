// Stands in for Firebase App Check's DefaultAppCheckToken (not served): the token with when it was received and how long it lives.
package refresh

import app.backoff.AppCheckToken

class DefaultToken(
    override val token: String,
    /** Lifetime in milliseconds. */
    val expiresIn: Long,
    /** When it was received, in epoch milliseconds. */
    val receivedAt: Long,
) : AppCheckToken() {
    override val expireTimeMillis: Long get() = receivedAt + expiresIn

    companion object {
        /** A token known only by its text: it lives one hour from now. */
        @JvmStatic
        fun fromRawToken(token: String): DefaultToken = DefaultToken(token, 3_600_000L, System.currentTimeMillis())
    }
}
