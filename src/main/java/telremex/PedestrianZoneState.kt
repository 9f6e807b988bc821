/*
 * Telremex state that carries the current pedestrian zone's data.
 */
package telremex

import com.evnevik.customer.data.model.pedestrianzone.CurrentZoneData

data class PedestrianZoneState(
    val currentZoneData: CurrentZoneData,
) : TelreMexState()
