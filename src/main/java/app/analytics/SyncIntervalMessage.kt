/*
 * Produces sync-interval log text when invoked; intervalRef.value is read at that moment, not when
 * the supplier is created.
 */
package app.analytics

import app.refs.ValueRef

class SyncIntervalMessage(
        val intervalRef: ValueRef,
        val id: Int) : () -> Any {
    override fun invoke(): Any {
        return when (id) {
            0 -> "Core_DataUtils getBackgroundSyncInterval() : Sync Interval: ${intervalRef.value}"
            else -> "Core_DataUtils getPeriodicSyncInterval() : Sync Interval: ${intervalRef.value}"
        }
    }
}
