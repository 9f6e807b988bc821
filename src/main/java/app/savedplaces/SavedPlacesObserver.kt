/*
 * Turns a list of saved places into adapter rows inside the view's lifecycle scope, hands them to
 * the adapter, and afterwards tells the view that loading is done. Home, work, airport and ferry
 * each take at most one slot, filled by the first place of that type. After them come the places
 * passing CustomPlaceFilter, mapped by PlaceItemMapper, and one trailing ListItem().
 */
package app.savedplaces

import androidx.lifecycle.lifecycleScope
import app.util.runDelayed
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import kotlinx.coroutines.launch
import savedplaces.items.ListItem

class SavedPlacesObserver(
    private val view: SavedPlacesView
) : (List<SavedPlace>) -> Unit {

    override fun invoke(savedPlaces: List<SavedPlace>) {
        view.viewLifecycleOwner.lifecycleScope.launch {
            val items = arrayListOf<ListItem>()
            val homeItem = ListItem(savedPlaces.firstOrNull { it.type == SavedPlace.TYPE.HOME }, 0)
            val workItem = ListItem(savedPlaces.firstOrNull { it.type == SavedPlace.TYPE.WORK }, 1)
            val airportItem = ListItem(savedPlaces.firstOrNull { it.type == SavedPlace.TYPE.AIRPORT }, 2)
            val ferryItem = ListItem(savedPlaces.firstOrNull { it.type == SavedPlace.TYPE.FERRY }, 3)

            if (airportItem.savedPlace != null) {
                items.add(airportItem)
            }
            if (ferryItem.savedPlace != null) {
                items.add(ferryItem)
            }
            // Saved home and work go on top; empty home and work slots follow the other fixed places
            if (workItem.savedPlace != null) {
                // Work is inserted at the front before home, so a saved home ends up first.
                // Example: with only home and airport saved, the rows are home, airport, then the
                // empty work slot.
                items.add(0, workItem)
            }
            if (homeItem.savedPlace != null) {
                items.add(0, homeItem)
            }
            if (homeItem.savedPlace == null) {
                items.add(homeItem)
            }
            if (workItem.savedPlace == null) {
                items.add(workItem)
            }

            items.addAll(savedPlaces.asSequence().filter(CustomPlaceFilter).map(PlaceItemMapper).toList())
            items.add(ListItem())

            view.adapter.updateItems(items)
            // onItemsLoaded runs through runDelayed with 300L, after the adapter already holds the
            // new rows.
            view.runDelayed(300L) { view.onItemsLoaded() }
        }
    }
}
