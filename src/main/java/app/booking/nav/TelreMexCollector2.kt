package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs inside a lifecycle-bound coroutine, forwarding the pedestrian zone the spot lies in to a
 * handler of kind 4 until the scope is cancelled.
 */
class TelreMexCollector2(
    private val fragment: OverlayTelreMexFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val overlayTelreMexFragment: OverlayTelreMexFragment = fragment
        // Collecting the shared flow never completes normally
        overlayTelreMexFragment.viewModel.currentZone.collect(
            TelreMexHandler(
                overlayTelreMexFragment,
                4,
            )
        )
    }
}
