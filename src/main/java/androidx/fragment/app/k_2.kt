package androidx.fragment.app

import android.view.ViewGroup

/**
 * Runs the special effects of fragment operations in the container [a].
 */
class k_2(@JvmField val a: ViewGroup) {
    companion object {
        /** Applies the operation's final state to its view. */
        @JvmStatic
        fun a(operation: a2_2) {
            operation.view?.visibility = operation.finalVisibility
        }
    }
}
