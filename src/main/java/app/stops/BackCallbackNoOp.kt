package app.stops

import androidx.activity.OnBackPressedCallback

/** No-op back press handler. */
object BackCallbackNoOp : (OnBackPressedCallback) -> Unit {
    /**
     * Consumes the back press without doing anything, which leaves the screen in place.
     */
    override fun invoke(p1: OnBackPressedCallback) {
    }
}
