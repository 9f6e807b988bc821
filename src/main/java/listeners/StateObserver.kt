package listeners

/**
 * Told each time the observed state changes.
 */
interface StateObserver {
    fun onStateChanged(state: Int)
}
