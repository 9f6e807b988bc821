/*
 * Lets the user reorder route stops by dragging them up or down, with swiping turned off.
 * onSelectedChanged dims the dragged row and clearView restores it. onChildDraw keeps the row
 * inside the list through clampDelta, and onMove reorders the fragment's stops list and copies it
 * into the adapter.
 */
package app.stops

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.StopsAdapter
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment
import java.util.Collections

class StopsItemTouchCallback(val fragment: Stops2RouteFragment) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val clampedX = clampDelta(
            delta = dX,
            recyclerSize = recyclerView.width,
            viewStart = viewHolder.itemView.left,
            viewEnd = viewHolder.itemView.right
        )
        val clampedY = clampDelta(
            delta = dY,
            recyclerSize = recyclerView.height,
            viewStart = viewHolder.itemView.top,
            viewEnd = viewHolder.itemView.bottom
        )
        super.onChildDraw(c, recyclerView, viewHolder, clampedX, clampedY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val adapter = recyclerView.adapter as StopsAdapter
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition

        // The first stop stays in place
        if (from == 0 || to == 0) {
            return true
        }

        val stops = fragment.stops

        // Adjacent swaps shift the dragged stop one place at a time. Moving from 1 to 3 swaps 1
        // with 2, then 2 with 3, so the old items at 2 and 3 each move up by one.
        if (from < to) {
            for (i in from until to) {
                Collections.swap(stops, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(stops, i, i - 1)
            }
        }

        // The adapter's list is refilled from the fragment's list so both hold the same order; the
        // two change notices rebind the rows at both ends of the move.
        adapter.stops.clear()
        adapter.stops.addAll(stops)
        adapter.notifyItemMoved(from, to)
        adapter.notifyItemChanged(from)
        adapter.notifyItemChanged(to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder?.itemView?.alpha = 0.5f
    }

    companion object {
        // Limits the drag offset so the item stays inside the list bounds
        fun clampDelta(
            delta: Float,
            recyclerSize: Int,
            viewStart: Int,
            viewEnd: Int
        ): Float {
            // overflowLeft is how far the view would pass the start edge and overflowRight how far
            // it would pass the end. With viewStart 10 and delta -30, overflowLeft is -20 and the
            // result is -10, which stops the view at 0; with viewEnd 90, size 100 and delta 30,
            // the result is 10.
            val let = (viewStart + delta).let { overflowLeft ->
                val overflowRight = viewEnd + delta - recyclerSize

                when {
                    overflowLeft < 0 -> delta - overflowLeft
                    overflowRight > 0 -> delta - overflowRight
                    else -> delta
                }
            }
            return let
        }
    }
}
