/*
 * Loads the saved places from the profile model's repository and emits them once into the given
 * LiveData scope.
 */
package app.profile.tasks

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.feature.profile.ui.ProfileViewModel

class ProfileFlowCollector(
    private val model: ProfileViewModel
) {

    suspend operator fun invoke(collector: LiveDataScope<Any?>) {
        val bookings = model.savedPlacesRepository.fetchSavedPlaces()
        collector.emit(bookings)
    }

}
