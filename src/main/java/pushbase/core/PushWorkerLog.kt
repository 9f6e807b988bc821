/*
 * Builds a log message for MoEPushWorker only when invoked. Types 0 and 1 select the
 * dismissNotification and handleNotificationCleared prefixes, and any other value selects
 * onHandleIntent, all prefixed with the worker's tag as read at that time.
 */
package pushbase.core

import com.moengage.pushbase.internal.MoEPushWorker
import runtime.LambdaBase

internal class PushWorkerLog(
    private val worker: MoEPushWorker,
    private val type: Int,
) : LambdaBase(0), Function0<Any?> {
    override fun invoke(): Any? = message()

    fun message(): String =
        when (type) {
            0 -> "${worker.tag} dismissNotification() : "
            1 -> "${worker.tag} handleNotificationCleared() : "
            else -> "${worker.tag} onHandleIntent() : "
        }
}
