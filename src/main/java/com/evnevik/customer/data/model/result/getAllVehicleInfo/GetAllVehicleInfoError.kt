/*
 * Failure result for fetching all vehicle info; the message has a default when omitted.
 */
package com.evnevik.customer.data.model.result.getAllVehicleInfo

sealed class GetAllVehicleInfoError {
    data class Error(val message: String = "Error fetching all vehicle locations"): GetAllVehicleInfoError()
}
