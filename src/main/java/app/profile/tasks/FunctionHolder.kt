/*
 * Wraps a function as a GenericListener whose equality and hashing follow the wrapped function, so
 * two holders of one function compare equal.
 */
package app.profile.tasks

import androidx.activity.y_2
import app.ui.listeners.GenericListener
import kotlin.jvm.internal.FunctionAdapter

/*
* This class is a wrapper for functions that need to be used as GenericListeners.
* */
class FunctionHolder(
    function: y_2,
    val kind: Int
) : GenericListener, FunctionAdapter {

    val function: Function0<*> = function

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Whatever the kind, another listener is equal only if it is also a FunctionAdapter whose
        // delegate equals this function.
        when (this.kind) {
            0 -> {
                if (other !is GenericListener || other !is FunctionAdapter) return false
                return this.function == other.functionDelegate
            }
            else -> {
                if (other !is GenericListener || other !is FunctionAdapter) return false
                return this.function == other.functionDelegate
            }
        }
    }

    /**
     * Hashes the same function that equals compares, so equal holders hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
