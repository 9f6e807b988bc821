package app.savedplaces.internal

import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesViewModel

class SavedPlacesSyncer(private val viewModel: SavedPlacesViewModel, private val place: SavedPlace) {
  suspend fun sync() {
    val savedPlacesRepository = viewModel.savedPlacesRepository
    val allSavedPlaces = savedPlacesRepository.fetchSavedPlaces()
    // A custom place with the same name is reported as a duplicate instead of being saved
    for (element in allSavedPlaces) {
      if (element.type == SavedPlace.TYPE.CUSTOM) {
        if (element.name == place.name) {
          viewModel.eventFlow.emit(SavedPlaceDuplicateEvent)
          return
        }
      }
    }
    // Saved only when no custom place shares the name; the added event follows the save so
    // listeners see it completed.
    savedPlacesRepository.savePlace(place)
    viewModel.eventFlow.emit(SavedPlaceAddedEvent)
  }
}
