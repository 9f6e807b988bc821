/*
 * Wraps a possibly null SharedPreferences so that every read returns the caller's default and
 * every write or remove is skipped when it is null. Each write opens its own editor and calls
 * apply, which updates memory at once and saves to disk in the background.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

import sdk.AppContextProvider

import profile.listeners.CachingStrategyFactory

class PrefsStore(@JvmField val prefs: SharedPreferences?) {

    constructor() : this(defaultPrefs())

    fun getString(key: String, default: String?): String? = prefs?.getString(key, default)
    fun putString(key: String, value: String) { prefs?.edit()?.putString(key, value)?.apply() }
    /**
     * The value comes before the key here and in putLong, unlike putString and putBoolean.
     */
    fun putInt(i: Int, key: String) { prefs?.edit()?.putInt(key, i)?.apply() }
    fun putLong(v: Long, key: String) { prefs?.edit()?.putLong(key, v)?.apply() }
    fun putBoolean(key: String, value: Boolean) { prefs?.edit()?.putBoolean(key, value)?.apply() }
    fun getBoolean(key: String, default: Boolean): Boolean = prefs?.getBoolean(key, default) ?: default
    fun getInt(key: String, default: Int): Int = prefs?.getInt(key, default) ?: default
    fun remove(key: String) { prefs?.edit()?.remove(key)?.apply() }

    companion object {
        private fun defaultPrefs(): SharedPreferences {
            val sharedPreferences = AppContextProvider.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
            // The token caching strategy factory is created but not kept.
            CachingStrategyFactory(13)
            return sharedPreferences
        }
    }
}
