/*
 * Success result for pedestrian zones; currentZone may be null and the list defaults to null.
 */
package com.evnevik.customer.data.model.result.getPedestrianZones

import com.evnevik.customer.data.model.pedestrianzone.PedestrianZone

sealed class GetPedestrianZonesSuccess {
    data class Success(
        val currentZone: PedestrianZone?,
        val pedestrianZones: List<PedestrianZone>? = null) : GetPedestrianZonesSuccess()
}
