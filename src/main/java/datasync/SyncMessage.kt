package datasync

import sdk.SyncController

/**
 * Log text of the sync controller, built only when logged.
 */
class SyncMessage(private val controller: SyncController, private val index: Int) : () -> String {
    override fun invoke(): String = when (index) {
        2 -> "Core_ReportsHandler resetData() : Resetting sync data"
        16 -> "Core_ReportsHandler onDataCleared() : Clearing pending sync"
        else -> "Core_ReportsHandler : "
    }
}
