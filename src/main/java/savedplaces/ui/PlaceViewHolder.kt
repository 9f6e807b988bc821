/*
 * Binds a custom saved place row that shows the place's name and full address, and a click passes
 * the place to onPlaceClick. Place must be non-null here: a null place throws NullPointerException
 * at the !! in bind or onClick.
 */
package savedplaces.ui

import android.view.View
import androidx.lifecycle.t1_2
import app.fenvirio.PlaceItemView
import app.savedplaces.SavedPlaceHolder
import app.savedplaces.SavedPlaceViewHolder
import com.evnevik.customer.data.model.table.SavedPlace
import com.ecabsmobileapplication.R

internal class PlaceViewHolder(
    private val view: PlaceItemView,
    private val onPlaceClick: (SavedPlace) -> Unit
) : SavedPlaceViewHolder(view) {

    override fun bind(item: SavedPlaceHolder) {
        super.bind(item)
        view.setImageResource(R.drawable.ic_outline_place_mono900_24dp)
        val place = place!!
        view.setTitle(place.name)
        view.setSubtitle(place.getFullAddress())
    }

    override fun onClick(v: View?) {
        onPlaceClick(place!!)
        t1_2.D0(context, "saved_places_select_custom", null)
    }
}
