package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment

/**
 * Collects the map events with handler kind 1; suspends while collecting.
 */
class TelreMexMapsCollector(private val fragment: OverlayTelreMexFragment) {

    suspend operator fun invoke() {
        fragment.mapsViewModel.events.collect(TelreMexHandler(fragment, 1))
    }
}
