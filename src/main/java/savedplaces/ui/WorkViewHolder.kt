/*
 * Binds the work row of the saved places list with a work icon and title. With a work place set,
 * the row shows its full address and a click passes the place to onPlaceClick. Without one, it
 * shows the add-work subtitle and a click calls onAddWorkClick.
 */
package savedplaces.ui

import android.view.View
import androidx.lifecycle.t1_2
import app.fenvirio.PlaceItemView
import app.savedplaces.SavedPlaceHolder
import app.savedplaces.SavedPlaceViewHolder
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R

internal class WorkViewHolder(
    private val view: PlaceItemView,
    private val onAddWorkClick: () -> Unit,
    private val onPlaceClick: (SavedPlace) -> Unit
) : SavedPlaceViewHolder(view) {
    override fun bind(item: SavedPlaceHolder) {
        super.bind(item)
        view.setImageResource(R.drawable.ic_work_outline_mono900_24dp)
        // The local copy gives one stable value for both the null check and the later uses.
        val place = place
        if (place != null) {
            view.setTitle(context.getString(R.string.work))
            view.setSubtitle(place.getFullAddress())
        } else {
            view.setTitle(context.getString(R.string.work))
            view.setSubtitle(context.getString(R.string.saved_places_add_work_subtitle))
        }
    }

    override fun onClick(v: View?) {
        val place = place
        if (place != null) {
            onPlaceClick(place)
            t1_2.D0(context, "saved_places_select_work", null)
        } else {
            onAddWorkClick()
            t1_2.D0(context, "saved_places_add_work", null)
        }
    }
}
