/*
 * Failure result for loading pedestrian zones, carrying a message string.
 */
package com.evnevik.customer.data.model.result.getPedestrianZones

sealed class GetPedestrianZonesError {
    data class Error(val message: String): GetPedestrianZonesError()
}
