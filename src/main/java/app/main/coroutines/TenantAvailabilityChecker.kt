/*
 * Checks whether a tenant serves the given location; an unavailable tenant and a failed check both
 * emit the same SilentListener event, while an available one emits nothing.
 */
package app.main.coroutines

import com.evnevik.customer.data.model.result.getTenantAvailability.GetTenantAvailabilitySuccess
import com.evnevik.customer.ui.main.MainViewModel
import com.google.android.gms.maps.model.LatLng
import result.ErrorResult
import result.SuccessResult

internal suspend fun checkTenantAvailability(
    viewModel: MainViewModel,
    location: LatLng
) {
    val result = viewModel.tenantRepository.checkTenantAvailability(location)
    when (result) {
        is SuccessResult -> {
            val success = result.data as GetTenantAvailabilitySuccess.Success
            if (!success.isTenantAvailable) {
                viewModel.eventFlow.emit(SilentListener.INSTANCE)
            }
        }

        is ErrorResult -> {
            viewModel.eventFlow.emit(SilentListener.INSTANCE)
        }
    }
}
