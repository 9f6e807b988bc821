/*
 * Suspends and hands each maps view model event to one StateHandler built for this fragment.
 */
package app.stops

import app.handlers.StateHandler
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment

suspend fun collectMapsViewModel(fragment: Stops1MainFragment) {
    fragment.mapsViewModel.events.collect(
        StateHandler(fragment, 10)
    )
}
