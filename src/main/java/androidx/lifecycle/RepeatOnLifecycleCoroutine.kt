/*
 * Suspends the calling coroutine on a cancellable continuation after registering an observer built
 * from the start and stop events for minState, a fresh lock, two holders and the block. Whatever
 * way the wait ends, the job last kept in jobHolder is cancelled and the observer is removed from
 * the owner.
 */
package androidx.lifecycle

import app.coroutines.CancellableContinuation
import app.coroutines.CoroutineScope
import app.coroutines.ViewCallback
import runtime.AwaiterHolder
import sync.LockFactory
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class z0_2(
    private val owner: u_2,
    private val minState: Lifecycle.State,
    private val flow: CoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend fun run() {
        // An owner already in DESTROYED returns at once, so no observer is ever registered.
        if (owner.b() == Lifecycle.State.DESTROYED) return

        
        val jobHolder = AwaiterHolder()
        val handleHolder = AwaiterHolder()

        try {
            suspendCoroutineUninterceptedOrReturn<Unit> { frame ->
                val continuation = CancellableContinuation(1, frame.intercepted())
                continuation.initCancellability()
                val startEvent = Lifecycle.Event.c(minState)
                val stopEvent = Lifecycle.Event.a(minState)
                val lock = LockFactory.create()

                val observer = `RepeatOnLifecycleKt$repeatOnLifecycle$3$1$1$1`(startEvent, jobHolder, flow, stopEvent, continuation, lock, block)
                // The observer is stored before it is added, so the finally block can still remove
                // it if adding it throws.
                handleHolder.value = observer
                owner.a(observer)
                continuation.getResult()
            }
            
        } finally {
            // This also runs when the suspended wait is cancelled, so no job or observer outlives
            // it.
            val lastJob = jobHolder.value as ViewCallback?
            lastJob?.cancel(null)
            val lastHandle = handleHolder.value as a0_2?
            lastHandle?.let { owner.c(it) }
        }
    }
}
