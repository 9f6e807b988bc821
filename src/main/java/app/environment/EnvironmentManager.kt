package app.environment

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import settings.saveEnvironment
import settings.SettingsKeys
import kotlinx.coroutines.flow.map
import app.handlers.StateHandler
import app.scope.ApplicationScope
import environment.Environments
import com.google.firebase.analytics.FirebaseAnalytics
import environment.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EnvironmentManager (
        val context: Context,
        coroutineScope: ApplicationScope,
        val dataStore: DataStore<Preferences>
) {

    // -- Variables --
    val coroutineScope: CoroutineScope = coroutineScope
    var environment: Environment
    // The stored environment, by name; until one is stored, environmentFor's fallback (staging):
    // this build names the test hosts.
    val dispatcher = dataStore.data.map { Environments.environmentFor(it[SettingsKeys.ENVIRONMENT_KEY].orEmpty()) }

    // -- Initializer --
    init {
        // Reads see "prod" until something reassigns environment.
        environment = Environments.environmentFor("prod")

        // launch does not block, so the constructor returns before the stored value is read.
        coroutineScope.launch {
            dispatcher.collect(StateHandler(this@EnvironmentManager, 2))
        }
    }

    // Stores the chosen environment and reports it as an analytics user property
    suspend fun setEnvironment(config: Environment) {
        dataStore.edit { it.saveEnvironment(config.name) }
        // The user property is set only after the edit returns. If the store update throws,
        // analytics is not updated.
        FirebaseAnalytics.getInstance(context).setUserProperty("environment", config.name)
    }
}
