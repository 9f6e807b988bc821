package app.rides.editflow

import app.booking.RidesPagerAdapter
import com.evnevik.customer.feature.rides.ui.fragment.RidesFragment

/** Reloads the bookings of the pager's fragments that implement [RidesListScreen]. */
suspend fun RidesFragment.refreshRidesPagers() {
    val adapter: RidesPagerAdapter = pagerAdapter
    // Looks only at the children of the fragment that hosts the adapter, where the pages live.
    val manager = adapter.fragment.childFragmentManager
    manager.fragments.forEach { f ->
        val notifier = f as? RidesListScreen
        // Only fragments that implement RidesListScreen reload; others are skipped, and each
        // reload is forced by passing true.
        if (notifier != null) {
            (notifier as RidesListFragment<*>).viewModel.loadBookings(true)
        }
    }
}
