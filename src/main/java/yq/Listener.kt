package yq

/**
 * Receives the analytics events that in-app messages may be triggered by.
 */
fun interface Listener {
    fun onEvent(name: String)
}
