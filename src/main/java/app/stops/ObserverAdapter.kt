/*
 * Adapts a Kotlin function into a LiveData Observer that passes each changed value straight to it.
 * equals and hashCode go by the wrapped function, so adapters that share one function count as one
 * observer.
 */
package app.stops

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    private val kind: Int,
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(pick: Any?) {
        function(pick)
    }
}
