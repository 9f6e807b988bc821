/*
 * Adapts a function into a lifecycle Observer, taking its identity from the function rather than
 * from the wrapper.
 */
package app.observer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped function
class FunctionObserver<T>(val type: Int, val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun hashCode() = function.hashCode()

    /**
     * Matches any FunctionAdapter observer with the same delegate, keeping equals consistent with
     * hashCode.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
            function == other.functionDelegate

    override fun onChanged(t: T) = function(t)

    override fun getFunctionDelegate(): Function<*> = function
}
