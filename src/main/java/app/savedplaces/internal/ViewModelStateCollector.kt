/*
 * Fetches saved places from the view model's repository and emits that list once into the LiveData
 * scope.
 */
package app.savedplaces.internal

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel

internal suspend fun collectViewModelState(collector: LiveDataScope<List<SavedPlace>>, viewModel: SavedPlacesViewModel) =
    collector.emit(viewModel.savedPlacesRepository.fetchSavedPlaces())
