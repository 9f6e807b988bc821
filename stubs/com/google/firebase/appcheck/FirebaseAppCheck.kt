// Stand-in for Firebase App Check (not served by the registry): there is no attestation server, so it
// gives a token of its own, as the SDK's debug provider does, made once per install.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAppCheck private constructor() {

    private val appCheckToken = UUID.randomUUID().toString()

    /** [forceRefresh] would skip a cached token; the one token never expires here. */
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckTokenResult> =
        Tasks.forResult(object : AppCheckTokenResult() {
            override val token: String = appCheckToken
            override val error: FirebaseException? = null
        })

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
