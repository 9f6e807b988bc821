/*
 * Gson response model holding the zone matched by coordinates and the zones within a radius;
 * either may be null.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.gson.annotations.SerializedName

data class PedestrianZones(
    @SerializedName("pedestrian_zone_by_coordinates")
    var currentPedestrianZone: PedestrianZone?,
    @SerializedName("pedestrian_zones_within_radius")
    var pedestrianZones: List<PedestrianZone>?
)
