/*
 * Loads a booking by its textual id into detailsState, then fills in more of the same state in
 * nested coroutines. The tenant is fetched after the booking, and vehicle types only after the
 * tenant succeeds. Each step merges its own field through update with copy, so fields set earlier
 * are kept. An error at either stage is ignored and the state stays as it was.
 */
package rides.viewmodel.jobs

import androidx.lifecycle.viewModelScope
import com.evnevik.customer.data.model.result.getBooking.GetBookingSuccess
import com.evnevik.customer.data.model.result.getTenant.GetTenantSuccess
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.ErrorResult
import result.SuccessResult

internal suspend fun RideDetailsViewModel.loadBookingById(bookingIdText: String, tenantUid: String) {
  // toInt throws NumberFormatException for text that is not an integer, such as "12a".
  bookingsRepository.fetchBooking(bookingIdText.toInt()).let { result ->
    when (result) {
      is SuccessResult -> {
        val booking =
          bookingsRepository.mapToBooking((result.data as GetBookingSuccess.Success))
        detailsState.update { it.copy(booking = booking) }
        // Fetch tenant info
        viewModelScope.launch {
          // Runs in viewModelScope, so this function can return before the tenant or vehicle types
          // arrive.
          tenantRepository.fetchTenant(tenantUid).let { tenantResult ->
            when (tenantResult) {
              is SuccessResult -> {
                val getTenantSuccess = tenantResult.data as GetTenantSuccess.Success
                detailsState.update {
                  it.copy(tenant = getTenantSuccess.tenant)
                }
                viewModelScope.launch {
                  vehicleTypeRepository.getVehicleTypes().let { vehicleTypesList ->
                    detailsState.update { it.copy(vehicleTypes = vehicleTypesList) }
                  }
                }
              }

              is ErrorResult -> {}
            }
          }

        }
      }

      is ErrorResult -> {}
    }
  }
}
