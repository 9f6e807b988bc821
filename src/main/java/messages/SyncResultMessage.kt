package messages

/**
 * Log text of a finished background sync, built only when logged.
 */
class SyncResultMessage(private val synced: Boolean, private val index: Int) : () -> String {
    override fun invoke(): String = "Core_DataSyncJob onStartJob() : Sync result: $synced"
}
