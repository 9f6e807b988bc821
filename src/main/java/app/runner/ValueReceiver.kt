package app.runner

/**
 * Receives the value a LiveDataObserver of case 0 observes.
 */
fun interface ValueReceiver {
    fun receive(value: Any?)
}
