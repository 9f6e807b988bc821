package datastore

import android.content.Context
import app.datastore.DispatchingCallback
import ls.g_2
import app.coroutines.f0_2
import p4.a_2
import app.database.t7_2
import r4.d_2

/**
 * A delegate that returns a data store. As with a singleton, the same instance is returned on every call,
 * created once from the application context.
 */
class DataStoreDelegate(
    val name: String,
    val serializer: a_2<*>?,
    val produceMigrations: (Context) -> List<*>,
    val scope: f0_2,
) {
    /**
     * Volatile so a thread that reads the field without taking the lock still sees a fully
     * published instance.
     */
    @Volatile
    var instance: d_2<*>? = null
    val lock = Any()

    /**
     * thisRef must be a Context; anything else throws ClassCastException. The data store is
     * created at most once, on the first call.
     */
    fun getValue(thisRef: Any, property: g_2<*>): d_2<*> {
        val context = thisRef as Context
        return instance ?: synchronized(lock) {
            // If another thread created the instance while this one waited for the lock,
            // that instance is returned as is.
            if (instance == null) {
                // The application context is used so the stored instance does not keep a
                // shorter-lived context alive.
                val applicationContext = context.applicationContext
                instance = t7_2.a(
                    serializer,
                    produceMigrations(applicationContext),
                    scope,
                    DispatchingCallback(12, applicationContext, this),
                )
            }
            // Never null here, because it is assigned above while the lock is held.
            instance!!
        }
    }
}
