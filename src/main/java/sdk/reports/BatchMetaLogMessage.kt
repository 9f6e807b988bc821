/*
 * Produces log text tagged by a batch meta holder, chosen by index.
 */
package sdk.reports

import core.BatchMetaHolder

internal class BatchMetaLogMessage(
    val batchMeta: BatchMetaHolder,
    val index: Int
) : Function0<String> {
    /**
     * Indices 0 to 2 pick fixed messages; every other index falls back to the bare
     * updateBatchIfRequired() prefix.
     */
    override fun invoke(): String = when (index) {
        0 -> "${batchMeta.tag} savedBatchMeta() : "
        1 -> "${batchMeta.tag} updateBatchIfRequired() : Batch already updated."
        2 -> "${batchMeta.tag} updateBatchIfRequired() : Updating batch."
        else -> "${batchMeta.tag} updateBatchIfRequired() : "
    }
}
