package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment

// Collects the view model's saved-place events; the shared flow never completes.
internal suspend fun collectSavedPlaces(fragment: SavedPlacesFragment): Nothing =
    fragment.savedPlacesViewModel.value.savedPlacesEvents.collect(
        SavedPlacesFragmentHandler(fragment, 0)
    )
