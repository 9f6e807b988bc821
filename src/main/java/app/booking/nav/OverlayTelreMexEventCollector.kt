package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/** Collects the main screen's map events (the tenant at the spot) with handler kind 6. */
class OverlayTelreMexEventCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mainViewModel.eventFlow.collect(TelreMexHandler(fragment, 6))
    }
}
