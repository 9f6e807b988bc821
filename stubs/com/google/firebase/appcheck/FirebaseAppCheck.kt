// Stand-in for Firebase App Check (not served by the registry): no attestation provider is
// installed here, so a token request fails as the SDK's does without one, and callers send their
// fallback (an empty token).
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAppCheck private constructor() {

    /** [forceRefresh] would skip a cached token; there is never one to give. */
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckTokenResult> =
        Tasks.forException(FirebaseException("No AppCheckProvider installed."))

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

/** A token (or the error that stood in its place) from an App Check request. */
abstract class AppCheckTokenResult {
    abstract val token: String

    abstract val error: FirebaseException?
}
