/*
 * Copies the repository's upcoming booking info into the view model's upcomingBookingInfo holder.
 */
package app.main.coroutines

import com.evnevik.customer.ui.main.MainViewModel

internal class TenantStateForwarder(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke() {
        viewModel.upcomingBookingInfo.value =
            viewModel.bookingsRegion0Repository
                .getUpcomingBookingInfo()
    }
}
