package transport

/**
 * A pending result that can be marked cancelled.
 */
class PickResult {
    @Volatile
    var isCancelled = false
}
