// Stand-in for Firebase Performance Monitoring's SessionManager (firebase-perf is not served).
package com.google.firebase.perf.session

import android.content.Context
import session.PerfSessionInfo

/**
 * Holds the current performance session and the application context it collects for.
 */
class SessionManager private constructor() {
    @Volatile
    var perfSession: PerfSessionInfo? = null
        private set

    @Volatile
    var appContext: Context? = null
        private set

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance

        /**
         * Takes the application context and the session started with the app.
         */
        @JvmStatic
        fun b(manager: SessionManager?, context: Context?, session: PerfSessionInfo?) {
            manager!!.appContext = context?.applicationContext
            manager.perfSession = session
        }
    }
}
