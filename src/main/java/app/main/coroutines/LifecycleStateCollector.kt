/*
 * Fetches saved places through the view model's repository and emits the result, unchanged, into
 * the given LiveData scope.
 */
package app.main.coroutines

import androidx.lifecycle.LiveDataScope
import com.evnevik.customer.ui.main.MainViewModel

internal class LifecycleStateCollector(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(collectorScope: LiveDataScope<Any?>) {

            val isAuthed = viewModel.savedPlacesRepository.fetchSavedPlaces()

            collectorScope.emit(isAuthed)
    }
}
