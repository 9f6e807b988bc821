// Stands in for MoEngage core's GlobalResources executor (not served): the SDK's background executor.
package sdkcore

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SdkExecutors {
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun get(): ExecutorService = executor
}
