/*
 * Suspends while collecting the maps view model's event flow into a StateHandler built from this
 * fragment and 9.
 */
package app.stops

import app.handlers.StateHandler
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment

class MapStateCollector(val fragment: SelectLocationFragment) {

    suspend fun collectMapState() {
        val f = fragment
        f.mapsViewModel.events.collect(StateHandler(f, 9))
    }
}
