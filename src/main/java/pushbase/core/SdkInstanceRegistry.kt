/*
 * Keeps one PushController and one PushRepository per SDK instance id in process-wide maps and
 * creates each on first request. Each getter first reads without locking. On a miss it re-checks
 * and inserts inside a lock on the registry, so concurrent first callers for the same id all
 * receive the single object stored under the lock.
 */
package pushbase.core

import android.content.Context
import repository.PushController
import repository.PushRepository
import sdk.EventBus
import storage.LocalPushStorage

internal object SdkInstanceRegistry {
    private val handlerMap = LinkedHashMap<String, PushRepository>()

    private val controllerMap = LinkedHashMap<String, PushController>()

    fun getPushManager(sdkInstance: EventBus): PushController {
        val controller = controllerMap[sdkInstance.instanceMeta.instanceId]
        if (controller != null) {
            return controller
        }

        return synchronized(SdkInstanceRegistry) {
            var newController = controllerMap[sdkInstance.instanceMeta.instanceId]
            if (newController == null) {
                newController = PushController()
            }

            // This write also runs when the re-check found an entry, storing the same object
            // again.
            controllerMap[sdkInstance.instanceMeta.instanceId] = newController
            newController
        }
    }

    fun getPushHandler(context: Context, sdkInstance: EventBus): PushRepository {
        val pushHandler = handlerMap[sdkInstance.instanceMeta.instanceId]
        if (pushHandler != null) {
            return pushHandler
        }

        return synchronized(SdkInstanceRegistry) {
            var newPushHandler = handlerMap[sdkInstance.instanceMeta.instanceId]
            if (newPushHandler == null) {
                // Only the first caller's context builds the storage for an id; later callers'
                // contexts are ignored for that id.
                newPushHandler = PushRepository(LocalPushStorage(context, sdkInstance), sdkInstance)
            }

            handlerMap[sdkInstance.instanceMeta.instanceId] = newPushHandler
            newPushHandler
        }
    }
}
