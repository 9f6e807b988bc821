/*
 * Success result for fetching vehicle info, holding a map from string keys to VehicleInfo entries.
 */
package com.evnevik.customer.data.model.result.getAllVehicleInfo

import com.evnevik.customer.data.model.vehicle.VehicleInfo

sealed class GetAllVehicleInfoSuccess {
    data class Success(val allVehicleInfo: Map<String, VehicleInfo>): GetAllVehicleInfoSuccess()
}
