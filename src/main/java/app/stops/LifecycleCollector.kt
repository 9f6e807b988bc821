package app.stops

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.StopsBinding
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import kotlinx.coroutines.launch

suspend fun collectLifecycle(fragment: Stops1MainFragment, binding: StopsBinding) {
    // Collection restarts each time the view reaches STARTED and is cancelled below it, so nothing
    // is observed while stopped.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        observeStopsState(fragment, binding)
    }
}

/** Starts the stops screen's collectors in scope: main view model events and the maps state. */
fun kotlinx.coroutines.CoroutineScope.observeStopsState(fragment: Stops1MainFragment, binding: StopsBinding) {
    launch { collectMainViewModel(fragment, binding) }
    launch { collectMapsViewModel(fragment) }
}
