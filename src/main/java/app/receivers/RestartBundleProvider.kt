/*
 * Supplies a Bundle to a saved-state registry in one of two modes chosen by the constructor:
 * wrapping an activity, or registering itself under a fixed key and saving a set of class names.
 */
package app.receivers

import android.os.Bundle
import savedstate.StateProvider
import savedstate.StateRegistry

class RestartBundleProvider : StateProvider {

    @JvmField
    val target: Any

    @JvmField
    val type : Int

    constructor(registry: StateRegistry) {
        type = 1
        target = LinkedHashSet<String>()
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: BaseCompatActivity) {
        type = 0
        target = activity
    }

    override fun saveState(): Bundle {
        when (type) {
            0 -> {
                val bundle = Bundle()
                (target as BaseCompatActivity).getDelegate()
                return bundle
            }
            else -> return Bundle().apply {
                // The ArrayList copy keeps the LinkedHashSet's insertion order.
                this.putStringArrayList("classes_to_restore", ArrayList(target as Set<String>))
            }
        }
    }


}
