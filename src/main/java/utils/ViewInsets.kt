package utils

import android.view.View

/**
 * Pads the view's bottom by the given inset, keeping its other paddings.
 */
fun View.setBottomInset(inset: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, inset)
}
