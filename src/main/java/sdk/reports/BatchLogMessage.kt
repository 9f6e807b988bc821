/*
 * Builds log text for the batch manager only when invoked, picking a fixed message by index and
 * prefixing the owner's tag.
 */
package sdk.reports

internal class BatchLogMessage(val owner: BatchManager, val index: Int) : Function0<String> {
    /**
     * Indices 0 through 5 each map to a message; any other index, negatives included, yields the
     * meta JSON message.
     */
    override fun invoke(): String = when (index) {
        0 -> "${owner.tag} appendSessionInfo() : Appending Session Info to meta."
        1 -> "${owner.tag} batchToJson() : Mapping batch to JSON"
        2 -> "${owner.tag} createAndSaveBatches() : "
        3 -> "${owner.tag} createAndSaveBatches() : Error writing batch"
        4 -> "${owner.tag} createAndSaveBatches() : Error deleting data points"
        5 -> "${owner.tag} createAndSaveBatches() : "
        else -> "${owner.tag} metaJson() : Building meta JSON."
    }
}
