package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/** Collects the pedestrian-zone point picked for the spot with handler kind 5. */
class OverlayTelreMexStateCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.selectionEvents.collect(TelreMexHandler(fragment, 5))
    }
}
