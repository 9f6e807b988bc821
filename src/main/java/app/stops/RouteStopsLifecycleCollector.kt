/*
 * Passes each UI state from the main view model to the route fragment while its view is at least
 * started; collection restarts on each start and is cancelled on stop.
 */
package app.stops

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment

suspend fun collectRouteStops(fragment: Stops2RouteFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        (fragment.mainViewModel.value as MainViewModel).uiStateFlow.collect {
            fragment.handleUiState(it)
        }
    }
}
