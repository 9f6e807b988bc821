package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects whether the spot may be confirmed (the view model's loading state) with handler kind 2; suspends while collecting.
 */
class TelreMexPickupCollector(private val fragment: OverlayTelreMexFragment) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadingState.collect(TelreMexHandler(fragment, 2))
    }
}
