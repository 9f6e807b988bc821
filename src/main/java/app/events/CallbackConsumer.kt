/*
 * Adapts a Kotlin function to a Play services OnSuccessListener, so a task's success result
 * reaches callback; kind is fixed at construction and only decides which when branch runs.
 */
package app.events

import com.google.android.gms.tasks.OnSuccessListener

class CallbackConsumer(private val kind: Int, private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    // every kind forwards the value to the callback unchanged
    override fun onSuccess(value: Any?) = when (kind) {
        0 -> callback(value)
        1 -> callback(value)
        2 -> callback(value)
        3 -> callback(value)
        4 -> callback(value)
        5 -> callback(value)
        6 -> callback(value)
        7 -> callback(value)
        8 -> callback(value)
        else -> callback(value)
    }
}
