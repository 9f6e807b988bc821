/*
 * A two-step state machine that matches ContextCoroutineRunner, except that it is built on
 * ContinuationImpl from the completion alone. createCoroutineUnintercepted picks it when the
 * completion's context is EmptyCoroutineContext.
 */
package coroutines

import app.context.Continuation
import impl.ContinuationImpl
import outcome.ResultKt

class CoroutineRunner(
    receiver: Any?,
    completion: Continuation<Any?>,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>
) : ContinuationImpl(completion) {

    @JvmField
    val receiver: Any? = receiver
    @JvmField
    var label = 0
    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                label = 1
                ResultKt.orThrow(result)
                // block gets this runner as its continuation, so a later resume re-enters
                // invokeSuspend at label 1.
                block(receiver, this) // run block
            }
            1 -> {
                label = 2
                ResultKt.orThrow(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
