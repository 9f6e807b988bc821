/*
 * Provides three shared back-press handlers, differing only by type 0, 1 or 2; each ignores its
 * callback and does nothing.
 */
package app.tracking

import androidx.activity.OnBackPressedCallback

class BackPressCallbackLambda(private val type: Int) : Function1<OnBackPressedCallback, Unit> {

    override fun invoke(callback: OnBackPressedCallback) {
        // These back press callbacks do nothing
    }

    companion object {
        val FIRST = BackPressCallbackLambda(0)
        val SECOND = BackPressCallbackLambda(1)
        val THIRD = BackPressCallbackLambda(2)
    }
}
