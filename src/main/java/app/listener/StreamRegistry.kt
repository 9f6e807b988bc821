package app.listener

import io.reactivex.Observable

/** Streams made on demand per key; a key stays open until its stream is disposed. */
class StreamRegistry(val factory: Factory) {
    fun interface Factory {
        fun create(key: StreamKey): Observable<Any?>
    }

    private val open = HashSet<StreamKey>()

    @Synchronized
    fun isOpen(key: StreamKey): Boolean = key in open

    @Synchronized
    fun acquire(key: StreamKey) {
        open.add(key)
    }

    @Synchronized
    fun release(key: StreamKey) {
        open.remove(key)
    }
}
