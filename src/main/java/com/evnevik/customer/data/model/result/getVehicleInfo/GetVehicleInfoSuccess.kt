/*
 * Success result for a vehicle info lookup, wrapping one VehicleInfo value for callers.
 */
package com.evnevik.customer.data.model.result.getVehicleInfo

import com.evnevik.customer.data.model.vehicle.VehicleInfo

sealed class GetVehicleInfoSuccess {
    data class Success(val vehicleInfo: VehicleInfo) : GetVehicleInfoSuccess()
}
