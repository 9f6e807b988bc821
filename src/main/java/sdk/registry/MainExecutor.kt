/*
 * Exposes an executor service that is created lazily from a shared provider, and a Handler bound
 * to the main looper.
 */
package sdk.registry

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService

object MainExecutor {
    @JvmField
    val executorLazy = lazy(ExecutorDefaults.executorServiceProvider)
    @JvmField
     val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getExecutor(): ExecutorService {
        return executorLazy.value as ExecutorService
    }
}
