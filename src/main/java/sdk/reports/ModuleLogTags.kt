package sdk.reports

/**
 * Log texts of the background data sync.
 */
object ModuleLogTags {
    @JvmField
    val syncStarted: () -> String = { "Core_DataSyncJob onStartJob() : Sync started" }

    @JvmField
    val syncFailed: () -> String = { "Core_DataSyncJob onStartJob() : " }
}
