/*
 * Builds the raw continuation for a suspend block that takes a receiver, and wraps continuations
 * with the dispatcher from their context. createCoroutineUnintercepted uses the block's own create
 * when the block is a CreatableLambda. Otherwise it picks CoroutineRunner for
 * EmptyCoroutineContext and ContextCoroutineRunner for any other context. intercepted can then
 * wrap that result once and reuse the wrapper on later calls.
 */
package coroutines

import app.context.Continuation
import dispatched.DispatchedContinuation
import app.coroutines.CoroutineDispatcher
import impl.BaseContinuation
import impl.CreatableLambda
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

open class CoroutineIntercepts {
    companion object {
        @JvmStatic
        fun createCoroutineUnintercepted(
                receiver: Any?,
                completion: Continuation<Any?>,
                block: Function2<Any?, Continuation<Any?>, Any?>
        ): Continuation<Any?> {
            return if (block is CreatableLambda) block.create(receiver, completion)
            else {
                val context = completion.context
                if (context === EmptyCoroutineContext)
                    CoroutineRunner(receiver, completion, block)
                else
                    ContextCoroutineRunner(completion, context, block, receiver)
            }
        }

        // Caches the intercepted continuation on the base continuation.
        @JvmStatic
        fun Continuation<Any?>.intercepted(): Continuation<Any?> {
            // Only a BaseContinuation can hold the cached wrapper, so any other continuation is
            // returned as it is.
            val base = this as? BaseContinuation ?: return this
            var result = base.intercepted
            if (result == null) {
                val interceptor = base.context[ContinuationInterceptor]
                result = if (interceptor != null) {
                    // The interceptor is cast to CoroutineDispatcher, so any other interceptor
                    // type throws ClassCastException here. With no interceptor the base itself is
                    // cached, which lets later calls skip the context lookup.
                    DispatchedContinuation(interceptor as CoroutineDispatcher, base)
                } else {
                    base
                }
                base.intercepted = result
            }
            return result
        }
    }
}
