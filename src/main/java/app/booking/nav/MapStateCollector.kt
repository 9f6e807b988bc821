package app.booking.nav

import app.booking.nav.Overlay1MainObserver
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

/**
 * Collects the view model's state flow with [Overlay1MainObserver]
 */
suspend fun Overlay1MainFragment.MapStateCollector() {
    // The collect call suspends until the flow completes or the calling coroutine is cancelled.
    viewModel().uiStateFlow.collect(Overlay1MainObserver(this, 2))
}
