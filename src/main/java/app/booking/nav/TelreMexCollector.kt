package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment

/**
 * Collects the spot state of the view model; the state flow never completes.
 */
suspend fun OverlayTelreMexFragment.collectTelreMexState() {
    // Because the flow never completes, this suspends until the calling coroutine is cancelled.
    getViewModel().spotState.collect(TelreMexCallbacks(this, 3))
}
