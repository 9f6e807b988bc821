/*
 * Suspends to collect the view model's route state, passing each value to TelreMexHandler with
 * kind 0.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment

class TelreMexRouteCollector(private val fragment: OverlayTelreMexFragment) {

    suspend operator fun invoke() {
        fragment.viewModel.routeState.collect(TelreMexHandler(fragment, 0))
    }
}
