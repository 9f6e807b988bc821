package app.tracking

import com.evnevik.customer.data.model.booking.tenant.Vehicle
import com.evnevik.customer.tracking.TrackingViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the vehicle's type and passes its top icon URL (or null) to the callback.
 */
class VehicleIconCoroutine(
    private val onIconUrl: (String?) -> Unit,
    private val viewModel: TrackingViewModel,
    private val vehicleTypeCode: Vehicle?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val types = viewModel.vehicleTypeRepository.getVehicleTypes()
        // A null vehicle compares its code against null, so it matches only a type whose code is
        // null.
        val matchedType = types.firstOrNull { 
            it.code == vehicleTypeCode?.typeCode 
        }
        // Null when no type matches or the match has no top icon; the callback is still invoked.
        val iconUrl = matchedType?.iconUrlTop
        onIconUrl(iconUrl)
    }
}
