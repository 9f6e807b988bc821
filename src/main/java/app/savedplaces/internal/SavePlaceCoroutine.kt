/*
 * Suspends while the view model's repository removes the given place; nothing is returned or
 * caught.
 */
package app.savedplaces.internal

import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel

internal suspend fun savePlaceCoroutine(viewModel: SavedPlacesViewModel, place: SavedPlace) {
    viewModel.savedPlacesRepository.removePlace(place)
}
