/*
 * Binds the home row of the saved places list with a home icon and title. With a home place set,
 * the row shows its full address and a click passes the place to onPlaceClick. Without one, it
 * shows the add-home subtitle and a click calls onAddHomeClick.
 */
package savedplaces.ui

import android.view.View
import androidx.lifecycle.t1_2
import app.fenvirio.PlaceItemView
import app.savedplaces.SavedPlaceHolder
import app.savedplaces.SavedPlaceViewHolder
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R

internal class HomeViewHolder(
    private val view: PlaceItemView,
    private val onAddHomeClick: () -> Unit,
    private val onPlaceClick: (SavedPlace) -> Unit
) : SavedPlaceViewHolder(view) {

    override fun bind(item: SavedPlaceHolder) {
        super.bind(item)
        view.setImageResource(R.drawable.ic_home_24dp)
        // The local copy gives one stable value for both the null check and the later uses.
        val place = place
        if (place != null) {
            view.setTitle(context.getString(R.string.home))
            view.setSubtitle(place.getFullAddress())
        } else {
            view.setTitle(context.getString(R.string.home))
            view.setSubtitle(context.getString(R.string.saved_places_add_home_subtitle))
        }
    }

    override fun onClick(v: View?) {
        val place = place
        if (place != null) {
            onPlaceClick(place)
            t1_2.D0(context, "saved_places_select_home", null)
        } else {
            onAddHomeClick()
            t1_2.D0(context, "saved_places_add_home", null)
        }
    }
}
