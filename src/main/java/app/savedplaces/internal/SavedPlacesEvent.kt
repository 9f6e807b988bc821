package app.savedplaces.internal

/**
 * Outcome of adding a saved place, sent once on the view model's event flow.
 */
sealed class SavedPlacesEvent

/**
 * The place was stored.
 */
object SavedPlaceAddedEvent : SavedPlacesEvent()

/**
 * A custom place with the same name already exists, so nothing was stored.
 */
object SavedPlaceDuplicateEvent : SavedPlacesEvent()
