package app.environment

import android.content.Context
import app.capture.MultiAdapter
import androidx.datastore.preferences.core.edit
import settings.saveEnvironment
import settings.dataStore
import app.flow.DataStoreProvider
import app.handlers.HandlerRunner
import app.handlers.StateHandler
import app.scope.ApplicationScope
import app.util2.DatabaseHelper
import com.google.firebase.analytics.FirebaseAnalytics
import environment.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EnvironmentManager (
        val context: Context,
        coroutineScope: ApplicationScope,
        val dataStoreManager: MultiAdapter
) {

    // -- Variables --
    val coroutineScope: CoroutineScope = coroutineScope
    var settings: Environment
    val dispatcher = HandlerRunner(dataStoreManager.holder as DataStoreProvider, 5)

    // -- Initializer --
    init {
        // Reads see "prod" until something reassigns settings.
        settings = DatabaseHelper.environmentFor("prod")

        // launch does not block, so the constructor returns before dispatcher.run has finished.
        coroutineScope.launch {
            dispatcher.run(StateHandler(this@EnvironmentManager, 2))
        }
    }

    // Stores the chosen environment and reports it as an analytics user property
    suspend fun setEnvironment(config: Environment) {
        val dataStore = (dataStoreManager.target as Context).dataStore
        dataStore.edit { it.saveEnvironment(config.name) }
        // The user property is set only after the edit returns. If the store update throws,
        // analytics is not updated.
        FirebaseAnalytics.getInstance(context).setUserProperty("environment", config.name)
    }
}
