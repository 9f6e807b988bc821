/*
 * Forwards a stop click to StopsAdapter with the row position and the order value held in a shared
 * reference.
 */
package app.booking.ui

import android.view.View
import kotlin.jvm.internal.Ref

class OrderClickListener(
    private val owner: StopsAdapter,
    private val position: Int,
    private val order: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The order is read when the click happens, and a value that is not an Int throws.
        owner.onStopClick(position, order.element as Int)
    }
}
