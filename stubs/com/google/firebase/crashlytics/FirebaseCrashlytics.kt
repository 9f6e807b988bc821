// Stand-in for Firebase Crashlytics (not served by the registry): no reports are sent; it keeps the
// user id that reports would carry, as the SDK keeps it (at most 1024 characters).
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    @Volatile
    var userId: String? = null
        private set

    /** Ties later reports to [identifier]; a repeated id changes nothing. */
    fun setUserId(identifier: String) {
        val sanitized = identifier.trim().take(1024)
        if (sanitized != userId) userId = sanitized
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
