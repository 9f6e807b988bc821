package app.main.coroutines

import com.evnevik.customer.data.model.result.getBookingsR0.GetBookingsSuccess
import com.evnevik.customer.ui.main.MainViewModel
import result.SuccessResult

internal class ReservedBookingLoader(
    private val viewModel: MainViewModel
) {
    /**
     * Loads upcoming bookings filtered by RESERVED:
     * - pick the first booking whose status isn't RESERVED, else the last one
     * - if the tenant of that booking can be fetched -> set viewModel.loading value to that booking
     */
    suspend operator fun invoke() {
        val result = viewModel.bookingsRegion0Repository.fetchBookingsByStatus(
            status = "UPCOMING",
            excludedStates = arrayOf("RESERVED")
        )

        // A failed fetch is dropped silently, leaving loading untouched.
        val success = result as? SuccessResult ?: return
        val data = success.data as GetBookingsSuccess

        // Both response shapes are normalised to region-0 bookings; the other shape is converted
        // using the current environment and tenant.
        val bookings = when (data) {
            is GetBookingsSuccess.R0Success ->
                data.bookings

            is GetBookingsSuccess.Success ->
                data.bookings.map { it.toR0Booking(viewModel.environmentManager.environment, viewModel.tenantRepository.tenant) }
        }

        // Returns without change when the list is empty.
        val bookingObject = bookings.firstOrNull { it.status != "RESERVED" } ?: bookings.lastOrNull() ?: return

        val tenantResult = viewModel.tenantRepository.fetchTenant(bookingObject.tenantId)
        // The tenant result is used only as a check; its data is not stored here.
        if (tenantResult is SuccessResult) {
            viewModel.loading.value = bookingObject
        }
    }
}
