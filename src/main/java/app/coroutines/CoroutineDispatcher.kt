/*
 * Base for coroutine dispatchers, stored in a context under the ContinuationInterceptor key;
 * subclasses supply dispatch, and yielding and limited parallelism build on it by default. Element
 * lookup and removal use polymorphic key matching, so a subkey such as KEY also resolves to this
 * dispatcher.
 */
package app.coroutines

import app.database.AwaitAll
import coroutinesupport.ParallelismLimitedDispatcher
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    companion object {
        @JvmField
        val KEY = DispatcherKey(0)
    }

    open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    /**
     * Every dispatcher except UnconfinedDispatcher reports that dispatch is needed, whatever the
     * context.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    /**
     * The parallelism value is checked before the limiting wrapper is built around this
     * dispatcher.
     */
    open fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        AwaitAll.checkParallelism(parallelism)
        return ParallelismLimitedDispatcher(this, parallelism)
    }

    @OptIn(ExperimentalStdlibApi::class)
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        getPolymorphicElement(key)

    override fun toString(): String = javaClass.simpleName + "@" + TextDimensions.hexAddress(this)

    @OptIn(ExperimentalStdlibApi::class)
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        minusPolymorphicKey(key)

    abstract fun dispatch(context: CoroutineContext, block: Runnable)
}
