package listeners

/**
 * Told the error code when a script run fails.
 */
interface ScriptCallback {
    fun onErrorCode(code: Int)
}
