package app.stops

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.StopsBinding
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment

suspend fun collectLifecycle(fragment: Stops1MainFragment, binding: StopsBinding) {
    // Collection restarts each time the view reaches STARTED and is cancelled below it, so nothing
    // is observed while stopped.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        observeStopsState(fragment, binding)
    }
}
