/*
 * Callbacks for adding a place and for clicking an existing SavedPlace.
 */
package app.savedplaces;

import com.evnevik.customer.data.model.table.SavedPlace;

public interface SavedPlacesListener {
    void onAddClick();

    void onPlaceClick(SavedPlace place);
}
