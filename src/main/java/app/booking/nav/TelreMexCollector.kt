package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the pedestrian zones around the spot with handler kind 3; the state flow never completes.
 */
class TelreMexCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Because the flow never completes, this suspends until the calling coroutine is cancelled.
        fragment.viewModel.uiState.collect(TelreMexHandler(fragment, 3))
    }
}
