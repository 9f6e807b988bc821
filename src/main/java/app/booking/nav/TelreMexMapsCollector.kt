package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the map events with handler kind 1; suspends while collecting.
 */
class TelreMexMapsCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mapsViewModel.events.collect(TelreMexHandler(fragment, 1))
    }
}
