package disk

/**
 * A download in progress; [hasErrors] is set once one of its parts failed.
 */
class DownloadTask {
    @JvmField
    var hasErrors: Boolean = false
}
