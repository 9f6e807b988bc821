/*
 * Feeds the saved-places view model's events into a SavedPlacesEventHandler and suspends until
 * cancelled, never returning normally.
 */
package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment

internal suspend inline fun SavedPlacesMapFragment.savedPlacesMapStateCollector(): Nothing =
    savedPlacesViewModel.savedPlacesEvents.collect(SavedPlacesEventHandler(this, 0))
