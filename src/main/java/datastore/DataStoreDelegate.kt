package datastore

import android.content.Context
import app.datastore.DispatchingCallback
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

/**
 * A delegate that returns a data store. As with a singleton, the same instance is returned on every call,
 * created once from the application context.
 */
class DataStoreDelegate(
    val name: String,
    val serializer: ReplaceFileCorruptionHandler<Preferences>?,
    val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    val scope: CoroutineScope,
) {
    /**
     * Volatile so a thread that reads the field without taking the lock still sees a fully
     * published instance.
     */
    @Volatile
    var instance: DataStore<Preferences>? = null
    val lock = Any()

    /**
     * thisRef must be a Context; anything else throws ClassCastException. The data store is
     * created at most once, on the first call.
     */
    fun getValue(thisRef: Any, property: KProperty<*>): DataStore<Preferences> {
        val context = thisRef as Context
        return instance ?: synchronized(lock) {
            // If another thread created the instance while this one waited for the lock,
            // that instance is returned as is.
            if (instance == null) {
                // The application context is used so the stored instance does not keep a
                // shorter-lived context alive.
                val applicationContext = context.applicationContext
                instance = PreferenceDataStoreFactory.create(
                    serializer,
                    produceMigrations(applicationContext),
                    scope,
                    { DispatchingCallback(12, applicationContext, this)() as File },
                )
            }
            // Never null here, because it is assigned above while the lock is held.
            instance!!
        }
    }
}
