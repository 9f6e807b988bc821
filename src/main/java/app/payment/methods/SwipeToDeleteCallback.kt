/*
 * Lets the user swipe credit card rows of the payment method list toward the start edge and
 * reports the swiped adapter position to a PaymentActionHandler. While the row moves, it paints a
 * delete background with an icon behind it. Dragging is disabled and every non-card row is locked
 * in place.
 */
package app.payment.methods

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.hilt.base.PaymentActionHandler
import app.viewholders.SelectionViewHolder
import com.ecabsmobileapplication.R

class SwipeToDeleteCallback(context: Context, private val onItemSwiped: PaymentActionHandler) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {

    /**
     * Both drawables are created once and reused; onChildDraw sets their bounds on each frame
     * before drawing.
     */
    private val deleteIcon: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_delete_outline_white_24dp)

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.colorError))

    // Only credit card rows (holder type 2) can be swiped
    override fun getSwipeDirs(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int =
        when ((viewHolder as SelectionViewHolder).viewType) {
            // Holder type 2 is the credit card row in PaymentMethodAdapter; returning 0 for all
            // other types disables swiping on them.
            2 -> super.getSwipeDirs(recyclerView, viewHolder)
            else -> 0
        }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being updated; it
        // is passed on unchanged.
        viewHolder.adapterPosition.let { position ->
            onItemSwiped.invoke(position)
        }
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float,
        actionState: Int, isCurrentlyActive: Boolean
    ) {
        // Super runs first so the row is translated by dX before the background and icon are
        // painted.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val deleteIcon = this.deleteIcon!!
        // Also used as the right margin, so the icon sits as far from the right edge as from top
        // and bottom: a 72px row with a 24px icon gives a 24px margin.
        val iconMarginVertical = (viewHolder.itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconBottom = iconTop + deleteIcon.intrinsicHeight

        if (dX < 0) {
            val iconLeft = itemView.right - iconMarginVertical - deleteIcon.intrinsicWidth
            val iconRight = itemView.right - iconMarginVertical
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
            // Fills only the strip the row has uncovered: with dX of -100 it spans the 100px left
            // of the right edge.
            background.setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
        } else {
            // Empty bounds make the background draw nothing when the row is not pulled toward the
            // left.
            background.setBounds(0, 0, 0, 0)
        }
        // Background first so the icon lands on top of it.
        background.draw(c)
        deleteIcon.draw(c)
    }

}
