package app.database

import android.content.Context

/**
 * Reads the app's own preferences ("evnevik_prefs").
 */
object PreferenceHelper {
    /**
     * The stored text for the key, or the default when nothing is stored.
     */
    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String): String =
        context.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE).getString(key, defaultValue) ?: defaultValue
}
