package app.payment.methods

import android.view.View

/**
 * The same padding on every side of a payment method row.
 */
fun applyPadding(view: View, padding: Int) {
    view.setPaddingRelative(padding, padding, padding, padding)
}

/**
 * The same padding on every side of the add payment method button.
 */
fun applyButtonPadding(view: View, padding: Int) {
    view.setPaddingRelative(padding, padding, padding, padding)
}
