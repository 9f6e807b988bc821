/*
 * Fetches upcoming bookings and publishes them as R0Booking values in the view model's error
 * holder, converting plain bookings with the current environment and tenant.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.ui.main.MainViewModel
import result.SuccessResult

internal class UpcomingBookingsLoader(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke() {
        val result = viewModel.bookingsRegion0Repository.fetchBookingsByStatus(
            "UPCOMING", 0, true
        )

        when(result) {
            is SuccessResult -> {
                when(val data = result.data as GetBookingsSuccess) {
                    is GetBookingsSuccess.R0Success -> { viewModel.error.value = data.bookings }
                    is GetBookingsSuccess.Success -> { viewModel.error.value = data.bookings.map { it.toR0Booking(viewModel.environmentManager.environment, viewModel.tenantRepository.tenant) } }
                }
            }
            else -> {
                // Any non-success result replaces the previous list with an empty one rather than
                // keeping stale bookings.
                viewModel.error.value = emptyList<R0Booking>()
            }
        }
    }
}
