package androidx.emoji2.text

import java.util.concurrent.Executor

/**
 * Loads the emoji font metadata on its executor [f]; [d] guards the executor.
 */
class u_2(private val load: () -> Any?) {
    @JvmField
    val d = Any()

    @JvmField
    var f: Executor? = null

    /** Runs the load on the executor and reports the result to [callback]. */
    fun a(callback: m_2) {
        val executor = synchronized(d) { f } ?: Executor { it.run() }
        executor.execute {
            try {
                callback.onLoaded(load())
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}
