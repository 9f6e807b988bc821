// Stands in for Firebase Remote Config's RemoteConfigComponent (not served): the config instance of each namespace, with its rollouts subscriptions.
package remoteconfig

import configstore.ConfigCache
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class RemoteConfigComponent {
    /** Who gets the rollouts state, where the active configs come from, and the executor they are told on. */
    class RolloutsSubscriptions(val configCache: ConfigCache, val executor: Executor) {
        val subscribers: MutableSet<Any?> = Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap())
    }

    class Namespace(val rolloutsSubscriptions: RolloutsSubscriptions)

    private val namespaces = HashMap<String, Namespace>()

    @Synchronized
    fun get(namespace: String): Namespace =
        namespaces.getOrPut(namespace) { Namespace(RolloutsSubscriptions(ConfigCache(), Executors.newSingleThreadExecutor())) }
}
