/*
 * Holds process-wide registries, a lock holder and a shared store that is built lazily.
 */
package sdk.registry

import android.content.Context
import com.google.gson.internal.SharedStore
import core.LockHolder
import factory.GsonFactory
import java.util.LinkedHashMap

object InstanceCache {
     @JvmField
     val registry = LinkedHashMap<Any, Any>()
     @JvmField
     val keyedRegistry = LinkedHashMap<Any, Any>()
     @JvmField
     val lock = LockHolder()
     @JvmField
     var gson: SharedStore? = null
     @JvmField
     var lastKey: String? = null

    @JvmStatic
    fun getGson(context: Context): SharedStore {
        // A field that is already set is returned without locking; a null field leads to creation
        // under the class lock, and the result is stored.
        return gson ?: synchronized(InstanceCache::class.java) {
            GsonFactory.create(context).also {
                gson = it
            }
        }
    }
}
