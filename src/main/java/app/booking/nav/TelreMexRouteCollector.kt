package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the spot's state with handler kind 0; suspends until the flow completes or is cancelled.
 */
class TelreMexRouteCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.customPoints.collect(TelreMexHandler(fragment, 0))
    }
}
