package app.main.coroutines

import androidx.lifecycle.k0_2
import com.evnevik.customer.ui.main.MainViewModel

internal class LifecycleStateCollector(
    private val viewModel: MainViewModel
) {
    /**
     * Fetches saved places and hands the result to the collector scope; the local name says
     * nothing about authentication.
     */
    suspend operator fun invoke(collectorScope: k0_2<Any?>) {

            val isAuthed = viewModel.savedPlacesRepository.fetchSavedPlaces()

            collectorScope.a(isAuthed)
    }
}
