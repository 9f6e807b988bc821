/*
 * Fetches page 0 of upcoming bookings, converts them to R0Booking, keeps only active ones and
 * publishes the list as the profile model's state.
 */
package app.profile.tasks

import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import result.SuccessResult

class LoadUpcomingBookings(
    private val model: ProfileViewModel
) {

    suspend operator fun invoke() {
        val result = model.bookingsRegionRepository.fetchBookingsByStatus(
            status = "UPCOMING",
            page = 0
        )
        val bookings = if (result is SuccessResult) {
            // Plain Success bookings need the current environment and tenant to convert into
            // R0Booking before the active filter.
            when (val data = result.data as GetBookingsSuccess) {
                is GetBookingsSuccess.R0Success -> data.bookings
                    .filter { it.isActive }
                is GetBookingsSuccess.Success -> data.bookings
                    .map { it.toR0Booking(model.environmentManager.environment, model.tenantRepository.tenant) }
                    .filter { it.isActive }
            }
        } else {
            // Any non-success result publishes an empty list instead of keeping the previous
            // state.
            emptyList()
        }
        val list: List<R0Booking> = bookings

        model.mutableState.value = list
    }

}
