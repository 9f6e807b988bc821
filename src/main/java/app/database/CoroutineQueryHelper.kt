/*
 * Runs Room query callables from coroutines: when the database is open and its writable connection
 * is already inside a transaction, the callable runs directly on the calling thread. Otherwise the
 * callable moves onto a dispatcher built from the database's query executor or transaction
 * executor. Each dispatcher is created once and cached in the database's backingFieldMap under a
 * fixed key, so later calls reuse it. executeSuspend also links coroutine cancellation to the
 * optional CancellationSignal and to the launched job, while executeInTransaction only switches
 * context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object CoroutineQueryHelper {
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class)
    suspend fun <R> executeSuspend(db: RoomDatabase, signal: CancellationSignal?, callable: Callable<R>): R {
        // isOpenInternal is checked first, so writableDatabase is touched only for an open
        // database; a call made inside an active transaction runs inline on the thread that holds
        // that transaction.
        return if (db.isOpenInternal && db.openHelper.writableDatabase.inTransaction()) {
            callable.call()
        } else {
            CoroutineContextChecks.checkTransactionElement(coroutineContext[TransactionElement])
            // The cast holds because only this call stores a value under "QueryDispatcher", and
            // getOrPut builds the dispatcher only on the first call.
            val dispatcher = db.backingFieldMap.getOrPut("QueryDispatcher") {
                db.queryExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
            // Runs the query outside the caller's scope so the cancellation signal can abort it
            suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(dispatcher) {
                    try {
                        continuation.resume(callable.call())
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
                // Cancelling the caller fires the CancellationSignal, which can abort a running
                // SQLite query, and also cancels the launched job; a null signal leaves only the
                // job cancellation.
                continuation.invokeOnCancellation {
                    signal?.cancel()
                    job.cancel()
                }
            }
        }
    }

    @JvmStatic
    suspend fun <R> executeInTransaction(db: RoomDatabase, callable: Callable<R>): R {
        return if (db.isOpenInternal && db.openHelper.writableDatabase.inTransaction()) {
            callable.call()
        } else {
            CoroutineContextChecks.checkTransactionElement(coroutineContext[TransactionElement])
            val dispatcher = db.backingFieldMap.getOrPut("TransactionDispatcher") {
                db.transactionExecutor.asCoroutineDispatcher()
            } as CoroutineDispatcher
            withContext(dispatcher) { callable.call() }
        }
    }
}
