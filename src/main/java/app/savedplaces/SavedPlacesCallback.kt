/*
 * Forwards a tapped place to the view's savedPlacesListener; if no listener is set, the tap is
 * ignored.
 */
package app.savedplaces

import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView

class SavedPlacesCallback(
    private val view: SavedPlacesView
) : (SavedPlace) -> Unit {

    override fun invoke(place: SavedPlace) {
        view.savedPlacesListener?.onPlaceClick(place)
    }

}
