package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the two collections of the saved places screen in the started scope: the view model's
 * saved place events and the maps view model's events.
 */
internal fun onStarted(scope: CoroutineScope, fragment: SavedPlacesFragment) {
    scope.launch { collectSavedPlaces(fragment) }
    scope.launch { collectMaps(fragment) }
}
