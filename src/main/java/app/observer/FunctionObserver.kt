/*
 * Wraps a function as a lifecycle Observer whose identity is the wrapped function.
 */
package app.observer

import androidx.lifecycle.Observer
import function.FunctionAdapter

// Observer that forwards every change to the wrapped function
class FunctionObserver<T>(val type: Int, val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun hashCode() = function.hashCode()

    /**
     * Equal to any FunctionAdapter observer holding the same function, which matches the hashCode
     * above.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
            function == other.functionCall

    override fun onChanged(t: T) = function(t)

    override val functionCall: Function<*>
        get() = function
}
