/*
 * Vehicle info failure, with a fixed default message used when none is passed.
 */
package com.evnevik.customer.data.model.result.getVehicleInfo

sealed class GetVehicleInfoError {
    data class Error(private val message: String = "Error fetching vehicle info") : GetVehicleInfoError()
}
