/*
 * Runs one reports sync pass for an SDK instance and then counts down a latch. Unless the feature
 * flag is on, it builds and saves batches, syncs them, and stores the outcome in a shared result
 * object.
 */
package sdk.reports

import android.content.Context
import app.database.FeatureFlags
import core.InstanceProvider
import core.ReportsManagerSyncActionLog
import diagnostics.Diagnostics
import log.Logging
import model.SdkInstance
import runtime.SyncResult
import java.util.concurrent.CountDownLatch

internal class SyncTask(
    val syncResult: SyncResult,
    val instance: SdkInstance,
    val context: Context,
    val forceSync: Boolean,
    val countDownLatch: CountDownLatch,
) : Runnable {

    override fun run() {
        // Stays true when an earlier success skips the sync, so that success is kept.
        var isSuccessful = true
        Diagnostics.print(0, ReportsManagerSyncActionLog(instance, 1), 3)

        if (!FeatureFlags.isEnabled) {

            // Only sync again when no earlier attempt has succeeded.
            if (!syncResult.isSyncSuccessful) {

                val reportsHandler: ReportsHandler = InstanceProvider.reportsHandlerFor(instance)
                val handlerInstance = reportsHandler.instance

                try {
                    Logging.log(handlerInstance.logger, 0, ReportsHandlerLogMessage(reportsHandler, 3), 3)
                    reportsHandler.batchManager.createAndSaveBatches(
                        context,
                        InstanceProvider.repositoryFor(context, handlerInstance).sessionState
                    )
                    isSuccessful = reportsHandler.syncBatches(context, forceSync)
                } catch (throwable: Throwable) {
                    Diagnostics.printError(1, throwable, ReportsHandlerLogMessage(reportsHandler, 4))
                    // A throw from either batch creation or syncing lands here and records
                    // failure.
                    isSuccessful = false
                }
            }

            // Runs even when the sync was skipped, writing true back in that case.
            syncResult.isSyncSuccessful = isSuccessful
        }

        // Reached whether or not the flag skipped the work, so a waiting thread is released.
        countDownLatch.countDown()
    }
}
