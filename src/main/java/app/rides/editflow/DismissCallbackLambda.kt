/*
 * Holds three shared one-argument callbacks chosen by index. Indexes 0 and 1 only check that they
 * receive a back-press callback, and index 2 dismisses the given click item.
 */
package app.rides.editflow

import androidx.activity.OnBackPressedCallback
import app.receivers.ClickItem
import kotlin.jvm.internal.Lambda

class DismissCallbackLambda(val index: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(finishCallback: Any?) {
        when (index) {
            // The back-press callbacks do nothing
            0 -> finishCallback as OnBackPressedCallback
            1 -> finishCallback as OnBackPressedCallback
            else -> (finishCallback as ClickItem).dismiss()
        }
    }

    /**
     * callbackOne wraps index 0 and callbackZero wraps index 1.
     */
    companion object {
        val callbackOne = DismissCallbackLambda(0)
        val callbackZero = DismissCallbackLambda(1)
        val callbackTwo = DismissCallbackLambda(2)
    }
}
