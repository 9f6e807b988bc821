package savedplaces.items

import app.savedplaces.SavedPlaceHolder
import com.evnevik.customer.data.model.table.SavedPlace

/**
 * One row of the saved places list: the place it shows (none for an empty home or work slot and
 * for the trailing add-custom row) and the view type the adapter creates for it. The default item
 * is the add-custom row.
 */
class ListItem(savedPlace: SavedPlace? = null, val type: Int = 5) : SavedPlaceHolder(savedPlace)
