// Stand-in for Firebase Remote Config (not served by the registry): no server; every key answers the
// value a test set with setValue, else the system property "remoteconfig.<key>" (the setting the start
// command passes), else the SDK's static defaults ("", 0, false): the app sets no defaults of its own.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val values = ConcurrentHashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    /** Nothing to fetch: reports that no newer values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Nothing to fetch, whatever the minimum interval since the last fetch. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Nothing was fetched, so there is nothing to activate. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = values[key] ?: System.getProperty("remoteconfig.$key") ?: ""

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    /** For tests: the value [key] answers from now on (null takes it back). */
    fun setValue(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value.toString()
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
