// Stand-in for MoEngage's DataSyncJob (the MoEngage SDK is not served).
package com.moengage.core.internal.data.reports

import android.app.job.JobParameters
import android.app.job.JobService
import app.receivers.PanelCallback
import command.DownloadableCommand

/**
 * The job that syncs SDK data in the background; it finishes its job once the sync is done.
 */
open class DataSyncJob : JobService(), DownloadableCommand {
    override fun onStartJob(params: JobParameters?): Boolean = false

    override fun onStopJob(params: JobParameters?): Boolean = false

    override fun a(callback: PanelCallback) {
        jobFinished(callback.target as JobParameters?, false)
    }
}
