/*
 * Base holder keeping the SavedPlace given at construction, for subclasses to read.
 */
package app.savedplaces;

import com.evnevik.customer.data.model.table.SavedPlace;

public abstract class SavedPlaceHolder {
    public final SavedPlace savedPlace;

    public SavedPlaceHolder(SavedPlace savedPlace) {
        this.savedPlace = savedPlace;
    }
}
