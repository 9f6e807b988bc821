package sdk

import android.content.Context
import sdk.reports.BatchManager

/**
 * The stored tracking state: whether the user opted out of data tracking.
 */
class TrackingState(val isOptedOut: Boolean)

/**
 * Local storage of an SDK instance.
 */
class LocalStorage {
    @Volatile
    private var trackingState = TrackingState(false)

    fun getTrackingState(): TrackingState = trackingState
}

/**
 * The data stored for an SDK instance: tracked data and sync state.
 */
class SyncRepository(val sdkInstance: SdkInstance) {
    val localStorage = LocalStorage()
    val storedData: MutableList<Any?> = ArrayList()
    val syncData: MutableMap<String, Any?> = HashMap()

    @Synchronized
    fun clearData() {
        storedData.clear()
    }

    @Synchronized
    fun resetData() {
        syncData.clear()
    }
}

/**
 * Syncs the tracked data of an SDK instance; [pendingMeta] is the sync waiting to be sent.
 */
class SyncController(val context: Context, val sdkInstance: SdkInstance) {
    @Volatile
    var pendingMeta: Any? = null

    val startedBatches: MutableList<BatchManager> = ArrayList()

    @Synchronized
    fun onActivityStarted(data: BatchManager) {
        startedBatches.add(data)
    }
}

/**
 * One repository and sync controller per SDK instance.
 */
object BatchSyncHelper {
    private val repositories = HashMap<SdkInstance, SyncRepository>()
    private val controllers = HashMap<SdkInstance, SyncController>()

    @JvmStatic
    fun getRepository(context: Context, sdkInstance: SdkInstance): SyncRepository =
        synchronized(repositories) { repositories.getOrPut(sdkInstance) { SyncRepository(sdkInstance) } }

    @JvmStatic
    fun getSyncController(context: Context, sdkInstance: SdkInstance): SyncController =
        synchronized(controllers) {
            controllers.getOrPut(sdkInstance) { SyncController(context.applicationContext, sdkInstance) }
        }
}
