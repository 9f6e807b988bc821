/*
 * Collects the maps view model's events into a SavedPlacesEventHandler for this fragment, never
 * returning normally.
 */
package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment

internal suspend inline fun SavedPlacesMapFragment.savedPlacesMapsCollector(): Nothing =
    mapsViewModel.events.collect(SavedPlacesEventHandler(this, 1))
