package app.rides.editflow

import app.booking.RidesPagerAdapter
import com.evnevik.customer.feature.rides.ui.fragment.RidesFragment

/** Reloads the bookings of the pager's fragments that implement [RefreshNotifier]. */
suspend fun RidesFragment.refreshRidesPagers() {
    val adapter: RidesPagerAdapter = pagerAdapter
    // Looks only at children of the adapter's first fragment.
    val manager = adapter.firstFragment.childFragmentManager
    manager.fragments.forEach { f ->
        val notifier = f as? RefreshNotifier
        // Only fragments that implement RefreshNotifier reload; others are skipped, and each
        // reload is forced by passing true.
        if (notifier != null) {
            (notifier as RidesPageFragment).viewModel.loadBookings(true)
        }
    }
}
