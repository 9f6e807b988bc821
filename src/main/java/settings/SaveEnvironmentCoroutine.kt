/*
 * Stores the environment string under its key, replacing any earlier value.
 */
package settings

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveEnvironment(environment: String) {
    this[SettingsKeys.ENVIRONMENT_KEY] = environment
}
