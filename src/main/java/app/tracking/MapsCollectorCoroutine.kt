package app.tracking

import app.handlers.StateHandler
import com.evnevik.customer.tracking.BookingConfirmedFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the maps view model's event flow into the fragment's handler.
 */
class MapsCollectorCoroutine(
    private val fragment: BookingConfirmedFragment
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until cancelled; the 7 selects which handler branch StateHandler runs.
        fragment.mapsViewModel.events.collect(StateHandler(fragment, 7))
    }
}
