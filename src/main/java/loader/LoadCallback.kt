package loader

/**
 * Told how loading the emoji metadata ended.
 */
interface LoadCallback {
    fun onLoaded(result: Any?)
    fun onFailed(t: Throwable?)
}
