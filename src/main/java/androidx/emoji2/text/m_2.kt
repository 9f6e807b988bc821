package androidx.emoji2.text

import java.util.concurrent.ThreadPoolExecutor
import loader.LoadCallback

/**
 * Passes the load result on to the listener; the executor is shut down once loading ended either
 * way.
 */
class m_2(private val listener: LoadCallback, private val executor: ThreadPoolExecutor) {
    fun onLoaded(result: Any?) {
        try {
            listener.onLoaded(result)
        } finally {
            executor.shutdown()
        }
    }

    fun onFailed(t: Throwable?) {
        try {
            listener.onFailed(t)
        } finally {
            executor.shutdown()
        }
    }
}
