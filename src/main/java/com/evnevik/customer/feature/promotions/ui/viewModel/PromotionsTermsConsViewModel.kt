package com.evnevik.customer.feature.promotions.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.coroutine.VehicleTypeRepository
import app.promotions2.PromotionsRepository
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.tenant.Tenant

/**
 * Terms of a promotion: the tenant its amounts are formatted for and the tenant's vehicle types,
 * whose names the vehicle criterion shows.
 */
class PromotionsTermsConsViewModel(
    val promotionsRepository: PromotionsRepository,
    val vehicleTypeRepository: VehicleTypeRepository,
) : ViewModel() {

    val tenant: Tenant?
        get() = promotionsRepository.tenantRepository.tenant

    /**
     * The vehicle types, or null when they cannot be loaded.
     */
    fun getVehicleTypes(): LiveData<List<VehicleType>?> = liveData {
        emit(
            try {
                vehicleTypeRepository.getVehicleTypes()
            } catch (e: Exception) {
                null
            }
        )
    }
}
