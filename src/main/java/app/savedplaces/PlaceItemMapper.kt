package app.savedplaces

import com.evnevik.customer.data.model.table.SavedPlace
import savedplaces.items.ListItem

/**
 * Wraps each place as a type 4 row.
 */
object PlaceItemMapper : (SavedPlace) -> ListItem {

    override fun invoke(place: SavedPlace) = ListItem(place, 4)
}
