/*
 * Removes a stop from StopsAdapter when its remove control is clicked, whatever kind is given. The
 * adapter callback runs first, then the list removal and the row notifications.
 */
package app.booking.ui

import android.view.View

class RemoveItemClickListener(
    private val owner: StopsAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Calling the callback before the removal lets it still see the stop at this
                // position.
                owner.onStopRemoveAt(position)
                owner.stops.removeAt(position)
                owner.notifyItemRemoved(position)
                // rebinds the rows after the first one so their positions are refreshed
                for (i in 1..owner.stops.lastIndex) {
                    owner.notifyItemChanged(i)
                }
            }
            else -> {
                owner.onStopRemoveAt(position)
                owner.stops.removeAt(position)
                owner.notifyItemRemoved(position)
                for (i in 1..owner.stops.lastIndex) {
                    owner.notifyItemChanged(i)
                }
            }
        }
    }
}
