/*
 * Suspends to collect the view model's pickup updates, passing each one to TelreMexHandler with
 * kind 2.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment

class TelreMexPickupCollector(private val fragment: OverlayTelreMexFragment) {

    suspend operator fun invoke() {
        fragment.viewModel.pickupUpdates.collect(TelreMexHandler(fragment, 2))
    }
}
