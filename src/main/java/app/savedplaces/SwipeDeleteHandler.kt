/*
 * Deletes the place behind a swiped row through the view model, then patches the adapter's list to
 * match without a full reload. A deleted home or work place is replaced by an empty slot of the
 * same type, each change reported with notifyItemRemoved or notifyItemInserted. A deleted custom
 * place is simply removed.
 */
package app.savedplaces

import androidx.recyclerview.widget.RecyclerView
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import savedplaces.items.ListItem

class SwipeDeleteHandler(private val view: SavedPlacesView) : (Int) -> Unit {

    override fun invoke(position: Int) {
        // The swiped position is the row shown, which a search query may have filtered.
        val savedPlace = view.adapter.shownItem(position).savedPlace!!
        view.viewModel.deletePlace(savedPlace)
        when (savedPlace.type) {
            SavedPlace.TYPE.HOME -> {
                val index = view.adapter.items.indexOfFirst { it.type == 0 }
                if (index != RecyclerView.NO_POSITION) {
                    view.adapter.items.removeAt(index)
                    view.adapter.notifyItemRemoved(index)
                }
                // Puts the empty home slot right after the first airport or ferry row; with
                // neither row present, indexOfFirst gives -1 and the slot goes to index 0.
                val dividerIndex =
                    (view.adapter.items.indexOfFirst { it.type == 2 || it.type == 3 })
                view.adapter.items.add(dividerIndex + 1, ListItem(null, 0))
                view.adapter.notifyItemInserted(dividerIndex + 1)
            }
            SavedPlace.TYPE.WORK -> {
                val index = view.adapter.items.indexOfFirst { it.type == 1 }
                if (index != RecyclerView.NO_POSITION) {
                    view.adapter.items.removeAt(index)
                    view.adapter.notifyItemRemoved(index)
                }
                // Requires a home row, empty or saved, to exist, or this throws.
                val homeItem = view.adapter.items.firstOrNull { it.type == 0 }!!
                // An empty home already sits below the fixed places, so the empty work slot
                // follows it. Example: [work, airport, home(empty)] becomes [airport, home(empty)]
                // after removal, and work is inserted at index 2.
                val startIndex = if (homeItem.savedPlace == null) {
                    view.adapter.items.indexOfFirst { it.type == 0 }
                } else {
                    view.adapter.items.indexOfFirst { it.type == 2 || it.type == 3 }
                }
                view.adapter.items.add(startIndex + 1, ListItem(null, 1))
                view.adapter.notifyItemInserted(startIndex + 1)
            }
            SavedPlace.TYPE.CUSTOM -> view.adapter.items.forEachIndexed { i, listItem ->
                if (listItem.savedPlace?.tableId == savedPlace.tableId) {
                    view.adapter.items.removeAt(i)
                    view.adapter.notifyItemRemoved(i)
                    // Leaves invoke right after the first match, so the loop never continues over
                    // the shortened list.
                    return
                }
            }
            else -> {}
        }
    }
}
