/*
 * Lets filled home, work and custom rows be swiped toward the start to delete them, drawing a
 * colored background and a delete icon behind the moving row. getSwipeDirs decides which rows may
 * move, onSwiped passes the adapter position to SwipeDeleteHandler, and onChildDraw paints the
 * backdrop on each frame. Dragging is off, because no drag directions are given and onMove always
 * refuses.
 */
package app.savedplaces

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ecabsmobileapplication.R
import savedplaces.ui.HomeViewHolder
import savedplaces.ui.PlaceViewHolder
import savedplaces.ui.WorkViewHolder

class SwipeToDeleteCallback(
    context: Context,
    private val adapter: SavedPlacesAdapter,
    private val onItemSwiped: SwipeDeleteHandler
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.colorError))
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_outline_white_24dp)

    // Only home, work and custom rows holding a saved place can be swiped away
    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Rows built as SavedPlaceTypedViewHolder, such as airport, ferry and the add-custom row,
        // are never swipeable.
        if (viewHolder !is HomeViewHolder && viewHolder !is WorkViewHolder && viewHolder !is PlaceViewHolder) return 0
        // Reads the item shown at the adapter position, whether or not a search query is set.
        val position = viewHolder.adapterPosition
        return when {
            // Empty home or work slots hold no saved place and return 0, so only filled rows can
            // be swiped.
            adapter.shownItem(position).savedPlace != null -> super.getSwipeDirs(recyclerView, viewHolder)
            else -> 0
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onItemSwiped(viewHolder.adapterPosition)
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
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        // The gap from the right edge equals the vertical centering offset, so the icon sits as
        // far from the edge as from the top; for example, a 72 px row with a 24 px icon gives 24
        // px for both.
        val iconMargin = (itemView.height - deleteIcon!!.intrinsicHeight) / 2
        val iconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
        val iconBottom = iconTop + deleteIcon.intrinsicHeight

        // Negative dX means the row moves left; the background then covers only the strip the row
        // has uncovered, from right + dX to the right edge.
        if (dX < 0) {
            val iconLeft = itemView.right - iconMargin - deleteIcon.intrinsicWidth
            val iconRight = itemView.right - iconMargin
            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)

            background.setBounds(
                itemView.right + dX.toInt(),
                itemView.top,
                itemView.right,
                itemView.bottom
            )
        } else {
            // Zero bounds keep the background from drawing anything when the row is not moving
            // left.
            background.setBounds(0, 0, 0, 0)
        }

        background.draw(c)
        deleteIcon.draw(c)
    }
}
