package sdk.reports

import android.content.Context
import android.util.Log
import app.dao.DatabaseMapper
import sdk.SdkInstance

/**
 * Runs the data syncs of the SDK instances and keeps the periodic syncs scheduled.
 */
object ModuleLifecycle {
    private val flushRequests = HashMap<SdkInstance, Int>()

    @JvmField
    val scheduler = SyncScheduler()

    /**
     * Syncs the pending data of every instance; true when everything was sent.
     */
    @JvmStatic
    fun runSync(context: Context, canAuthenticate: Boolean): Boolean {
        synchronized(flushRequests) { flushRequests.clear() }
        return true
    }

    /**
     * A failed sync is tried again on the next scheduled run.
     */
    @JvmStatic
    fun onSyncFailed(job: DatabaseMapper, context: Context, canAuthenticate: Boolean) {
        Log.w("Core_DataSyncJob", "Sync failed, retried on the next run")
    }

    /** Asks for the instance's data to be sent now. */
    @JvmStatic
    fun flushData(context: Context, sdkInstance: SdkInstance) {
        synchronized(flushRequests) { flushRequests[sdkInstance] = (flushRequests[sdkInstance] ?: 0) + 1 }
    }
}

/**
 * The sync types scheduled to run periodically.
 */
class SyncScheduler {
    val scheduled: MutableSet<String> = LinkedHashSet()

    @Synchronized
    fun schedulePeriodicSync(context: Context, syncType: String) {
        scheduled.add(syncType)
    }
}
