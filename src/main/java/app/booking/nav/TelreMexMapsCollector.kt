/*
 * Suspends to collect the map view model's map events, passing each one to TelreMexHandler with
 * kind 1.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment

class TelreMexMapsCollector(private val fragment: OverlayTelreMexFragment) {

    suspend operator fun invoke() {
        fragment.mapsViewModel.mapEvents.collect(TelreMexHandler(fragment, 1))
    }
}
