/*
 * Predicate that keeps only saved places whose type is CUSTOM.
 */
package app.savedplaces

import com.evnevik.customer.data.model.table.SavedPlace

object CustomPlaceFilter : (SavedPlace) -> Boolean {

    override fun invoke(place: SavedPlace) = place.type == SavedPlace.TYPE.CUSTOM
}
