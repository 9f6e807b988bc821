/*
 * Starts a drag of its row through StopsAdapter when a finger goes down on the view.
 */
package app.booking.ui

import android.view.MotionEvent
import android.view.View

class HolderTouchListener(
    private val owner: StopsAdapter,
    private val holder: BookingViewHolder
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) owner.onStartDragging(holder)
        // Returning true consumes every touch event on the view, not only the down event.
        return true
    }
}
