package sdk

/**
 * Log text of the data clearing, built only when logged.
 */
class BatchMessage(private val holder: BatchMetaHolder, private val index: Int) : () -> String {
    override fun invoke(): String = when (index) {
        0 -> "${holder.tag} clearData() : Clearing data"
        else -> "${holder.tag} clearData() : "
    }
}
