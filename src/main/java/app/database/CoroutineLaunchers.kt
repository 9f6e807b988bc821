package app.database

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLaunchers {

    /**
     * launch in the compiled form that takes a mask of the arguments left at their defaults: bit 0
     * for the context (no extra context), bit 1 for the start mode (CoroutineStart.DEFAULT).
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        defaults: Int,
    ): Job {
        val launchContext = if (defaults and 1 != 0) EmptyCoroutineContext else context!!
        val launchStart = if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!
        return scope.launch(launchContext, launchStart, block)
    }
}
