package sdk.reports

import android.content.Context
import app.database.FeatureFlags

/**
 * Index 0 prepares the batches and schedules a flush; any other index syncs the batches.
 */
internal class BatchManagerTask(
    val reportsHandler: ReportsHandler,
    val context: Context,
    val index: Int
) : Runnable {
    override fun run() {
        // Prepare must run before scheduleFlush so the flush finds batches already built.
        if (index == 0) {
            reportsHandler.prepareBatches(context)
            reportsHandler.scheduleFlush(context)
        } else {
            // Passes the current feature flag as the force argument, so syncing is forced only
            // while the flag is enabled.
            reportsHandler.syncBatches(context, FeatureFlags.isEnabled)
        }
    }
}
