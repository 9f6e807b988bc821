/*
 * Collects the fragment's mapsViewModel events, handing each one to an Overlay1MainObserver built
 * with that fragment and mode 3.
 */
package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

class Overlay1LocationCollector(private val fragment: Overlay1MainFragment) {
    suspend fun collectLocation() {
        val flowHolder =
            fragment.mapsViewModel
        flowHolder.events.collect(
            Overlay1MainObserver(
                fragment, 3
            )
        )
    }
}
