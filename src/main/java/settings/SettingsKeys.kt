/*
 * Holds the string preference key under which the environment is saved.
 */
package settings

import androidx.datastore.preferences.core.stringPreferencesKey

object SettingsKeys {
    val ENVIRONMENT_KEY = stringPreferencesKey("environment")
}
