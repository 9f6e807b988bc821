/*
 * Adapts a function or a CallbackHandler to OnSuccessListener: kinds 0 and 1 pass the result to
 * the function, and any other kind calls onCanceled and ignores the result.
 */
package talvania

import tasks.CallbackHandler
import tasks.OnSuccessListener

class ResultListener private constructor(
    val kind: Int,
    val target: Any,
) : OnSuccessListener<Any?> {
    constructor(kind: Int, target: (Any?) -> Unit) : this(kind, target as Any) {
    }

    constructor(target: CallbackHandler) : this(2, target as Any) {
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0, 1 -> (target as (Any?) -> Unit).invoke(result)
            else -> {
                (target as CallbackHandler).onCanceled() }
        }
    }
}
