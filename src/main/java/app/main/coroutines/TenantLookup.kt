/*
 * Fetches the tenant for the provider's tenant code and an optional location, then publishes the
 * outcome. On success the tenant goes into uiState, is announced on eventFlow as TenantLoaded, and
 * upcoming bookings are loaded; on any error uiState's tenant is cleared.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.result.getTenant.GetTenantError
import com.evnevik.customer.data.model.result.getTenant.GetTenantSuccess
import com.evnevik.customer.ui.main.MainViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import result.ErrorResult
import result.SuccessResult

internal class TenantLookup(
    private val viewModel: MainViewModel,
    private val latLng: LatLng?
) {
    suspend operator fun invoke() {
        val result = viewModel.tenantRepository.fetchTenant(
            viewModel.tenantCodeProvider.getTenantCode(),
            latLng
        )

        when (result) {
            is SuccessResult -> {
                // Assumes every success carries GetTenantSuccess.Success; any other data type
                // throws ClassCastException here.
                val tenant = (result.data as GetTenantSuccess.Success).tenant

                viewModel.uiState.update { it.copy(tenant = tenant) }
                viewModel.eventFlow.emit(TenantLoaded(tenant, latLng))

                viewModel.loadUpcomingBookings()

            }
            is ErrorResult -> {
                viewModel.uiState.update { it.copy(tenant = null) }

                // Only a missing tenant is emitted as an event
                if (result.error is GetTenantError.NoTenantFound) {
                    viewModel.eventFlow.emit(TenantLoaded(null, latLng))
                }
            }
        }
    }
}
