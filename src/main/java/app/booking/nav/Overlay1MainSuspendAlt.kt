package app.booking.nav

import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment

/**
 * Suspends until collectBookingsLoading returns; callers need a coroutine scope.
 */
internal suspend fun Overlay1MainFragment.overlay1MainSuspendAlt() {
    collectBookingsLoading()
}
