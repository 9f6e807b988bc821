/*
 * Feeds saved-places events into a StateHandler for the name fragment. The call suspends until its
 * coroutine is cancelled.
 */
package app.savedplaces.internal

import app.handlers.StateHandler
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment

internal suspend inline fun SavedPlacesNameFragment.savedPlacesNameStateCollector(): Nothing =
    savedPlacesViewModel.savedPlacesEvents.collect(StateHandler(this, 5))
