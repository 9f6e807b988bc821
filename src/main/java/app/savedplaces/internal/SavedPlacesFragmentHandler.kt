/*
 * Reacts to each value collected from a flow in one of two ways, chosen by the kind passed at
 * construction. With kind 0, values are saved-places events: an added event triggers `t1_2.D0`
 * with the activity and the "saved_places_add_successful" string, then closes the activity. With
 * any other kind, values are map events: a `ShowPlaceLocation` that has coordinates either opens
 * the naming screen for custom places or saves a home or work place at once through the fragment's
 * view model. The handler keeps no state beyond the fragment and kind.
 */
package app.savedplaces.internal

import androidx.lifecycle.t1_2
import androidx.navigation.fragment.NavHostFragment
import app.maps.state.MapEvent
import app.maps.state.ShowPlaceLocation
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment
import com.ecabsmobileapplication.R
import kotlinx.coroutines.flow.FlowCollector

class SavedPlacesFragmentHandler(
    private val fragment: SavedPlacesFragment,
    private val kind: Int
) : FlowCollector<Any?> {
    /**
     * The kind decides the cast, so a value of the other type throws ClassCastException before any
     * event check runs.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                if (value as SavedPlacesEvent is SavedPlaceAddedEvent) {
                    t1_2.D0(
                        fragment.requireActivity(),
                        "saved_places_add_successful",
                        null
                    )
                    // `D0` is called first because `requireActivity` throws once the fragment is
                    // detached, which finishing can lead to.
                    fragment.requireActivity().finish()
                }

            }
            else -> {
                val mapEvent = value as MapEvent
                if (mapEvent is ShowPlaceLocation) {
                    val predictionResult = mapEvent.predictionResult
                    val location = mapEvent.coordinates
                    // With null coordinates the event is dropped and nothing is saved or
                    // navigated.
                    location?.let {
                        when (fragment.savedPlaceType) {
                            // Custom places are not saved here; the primary text, comma-free
                            // secondary text and location go to the next screen.
                            SavedPlace.TYPE.CUSTOM ->
                                NavHostFragment.findNavController(fragment)
                                    .navigate(
                                        ActionSavedPlacesFragmentToSavedPlacesNameFragment(
                                            predictionResult.primaryText,
                                            predictionResult.getSecondaryTextWithoutCommas(),
                                            location
                                        )
                                    )
                            else -> {
                                // Only HOME and WORK get a localized label; any other non-custom
                                // type is saved with an empty name.
                                val name =
                                    when (fragment.savedPlaceType) {
                                        SavedPlace.TYPE.HOME -> fragment.getString(R.string.home)
                                        SavedPlace.TYPE.WORK -> fragment.getString(R.string.work)
                                        else -> ""
                                    }

                                fragment.savedPlacesViewModel.value.addSavedPlace(
                                    SavedPlace(
                                        name = name,
                                        address = predictionResult.primaryText,
                                        locality = predictionResult.getSecondaryTextWithoutCommas(),
                                        latitude = location.latitude,
                                        longitude = location.longitude,
                                        additionalInfo = "",
                                        type = fragment.savedPlaceType
                                    )
                                )
                            }
                        }
                    }

                }

            }
        }
    }
}
