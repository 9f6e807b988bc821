/*
 * Base class for a coroutine that is its own job and continuation. Construction links it to the
 * parent job found in the parent context, and its context is that parent context plus itself.
 * startCoroutine runs the block in the chosen start mode, and every outcome of the block arrives
 * at resumeWith. resumeWith wraps a failure in CompletedExceptionally before passing it to
 * makeCompletingOnce. When completion finishes, onCompletionInternal sends the final state to
 * onCancelled or onCompleted, which subclasses override.
 */
package app.coroutines

import app.context.Continuation
import app.database.ContextUtils
import coroutineintrinsics.CoroutineStarters
import coroutines.CoroutineIntercepts
import coroutinesupport.ThreadContextHelper
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CompletionHandlerException
import kotlinx.coroutines.CoroutineStart
import results.Failures
import results.ThemeTokens

abstract class AbstractCoroutineJob(parentContext: CoroutineContext, active: Boolean) :
    JobSupport(active), Continuation<Any?>, Job {

    init {
        // Runs during construction, so the parent link exists before any start mode runs; the
        // lookup yields null when the context holds no job under that key.
        initParentJob(parentContext[CoroutineKeys.job] as ViewCallback?)
    }

    // Parent context combined with this job.
    final override val context: CoroutineContext = parentContext.plus(this)

    final override fun cancellationExceptionMessage(): String =
        javaClass.simpleName + " was cancelled"

    final override fun handleOnCompletionException(exception: CompletionHandlerException) {
        ContextUtils.handleCoroutineException(context, exception)
    }

    override fun nameString(): String = super.nameString()

    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // The handled flag is true when the state's updater field reads non-zero.
            onCancelled(CompletedExceptionally.handledUpdater.get(state) != 0, cause)
        } else {
            onCompleted(state)
        }
    }

    override fun isActive(): Boolean = super.isActive()

    final override fun resumeWith(result: Any?) {
        val exception = ThemeTokens.exceptionOrNull(result)
        val state = makeCompletingOnce(if (exception != null) CompletedExceptionally(false, exception) else result)
        // While children are still running, makeCompletingOnce returns this marker, and
        // afterResume is skipped here.
        if (state === TextDimensions.completingWaitingChildren) {
            return
        }
        afterResume(state)
    }

    protected open fun onCancelled(handled: Boolean, cause: Throwable) {}

    final override val coroutineContext: CoroutineContext
        get() = context

    protected open fun onCompleted(value: Any?) {}

    fun startCoroutine(start: CoroutineStart, receiver: AbstractCoroutineJob, block: Function2<Any?, Any?, Any?>) {
        when (start) {
            CoroutineStart.DEFAULT -> CoroutineIntercepts.startCancellable(block, receiver, this)
            CoroutineStart.ATOMIC -> {
                // ATOMIC creates and intercepts the continuation and then resumes it with Unit
                // directly, while DEFAULT goes through the cancellable start path.
                val continuation = CoroutineStarters.intercepted(CoroutineStarters.createUnintercepted(receiver, this, block))
                continuation.resumeWith(Unit)
            }
            CoroutineStart.UNDISPATCHED -> {
                val value: Any?
                try {
                    val jobContext = context
                    // UNDISPATCHED runs the block on the current thread with this job's thread
                    // context installed; the finally block restores the previous context even when
                    // the block throws.
                    val previousState = ThreadContextHelper.update(jobContext, null)
                    try {
                        value = block.invoke(receiver, this)
                    } finally {
                        ThreadContextHelper.restore(jobContext, previousState)
                    }
                } catch (e: Throwable) {
                    // A throw from the block becomes a failure result, so it completes the job
                    // exceptionally instead of escaping the caller.
                    resumeWith(Failures.create(e))
                    return
                }
                // A suspended block resumes this continuation later through the completion it was
                // given, so only an immediate value is passed on here.
                if (value !== CoroutineSingletons.COROUTINE_SUSPENDED) {
                    resumeWith(value)
                }
            }
            // LAZY does not run the block here.
            CoroutineStart.LAZY -> {}
        }
    }
}
