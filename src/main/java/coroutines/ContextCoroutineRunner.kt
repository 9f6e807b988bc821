/*
 * Runs block once with receiver and itself as continuation, then returns the result of the next
 * resume. Unlike CoroutineRunner it carries an explicit CoroutineContext through BaseContinuation,
 * and it is chosen when the completion's context is not EmptyCoroutineContext.
 */
package coroutines

import app.context.Continuation
import kotlin.coroutines.CoroutineContext
import impl.BaseContinuation
import outcome.ResultKt

class ContextCoroutineRunner(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val block: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?
): BaseContinuation(completion, context) {

    @JvmField
    val receiver: Any? = receiver
    @JvmField
    var label = 0
    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                // label is advanced before each step runs, so a third invokeSuspend call falls to
                // the error branch.
                label = 1
                ResultKt.orThrow(result)
                block(receiver, this)
            }
            1 -> {
                label = 2
                ResultKt.orThrow(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
}
