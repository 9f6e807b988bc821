/*
 * Passes every maps view model event to SavedPlacesFragmentHandler with index 1 and never returns
 * normally.
 */
package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment

internal suspend fun collectMaps(fragment: SavedPlacesFragment): Nothing =
    fragment.mapsViewModel.value.events.collect(
        SavedPlacesFragmentHandler(fragment, 1)
    )
