package callbacks

/** Told whether a checked feature is enabled. */
interface EventListener {
    fun onCompleted(enabled: Boolean)
}
