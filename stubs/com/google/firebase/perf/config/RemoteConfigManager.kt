// Stands in for Firebase Performance's RemoteConfigManager (not served): the outcome of its config fetch.
package com.google.firebase.perf.config

class RemoteConfigManager {
    @Volatile
    var lastFetchSucceeded: Boolean = false

    @Volatile
    var lastFetchError: Exception? = null

    companion object {
        private val instance = RemoteConfigManager()

        @JvmStatic
        fun getInstance(): RemoteConfigManager = instance

        @JvmStatic
        fun onFetchSuccess(manager: RemoteConfigManager, activated: Boolean?) {
            manager.lastFetchSucceeded = true
            manager.lastFetchError = null
        }

        @JvmStatic
        fun onFetchFailure(manager: RemoteConfigManager, e: Exception) {
            manager.lastFetchSucceeded = false
            manager.lastFetchError = e
        }
    }
}
