package pool

/**
 * A reusable entry of an object pool: its key and data are cleared before it goes back to the
 * pool's queue.
 */
class PoolEntry {
    @JvmField
    var key: Any? = null

    @JvmField
    var data: Any? = null
}
