package com.evnevik.customer.data.model.pedestrianzone

import serialization.SerializedNameAnnotation

/**
 * Both fields are nullable: the zone at the coordinates and the zones within radius may be absent.
 */
data class PedestrianZones(
    @SerializedNameAnnotation("pedestrian_zone_by_coordinates")
    var currentPedestrianZone: PedestrianZone?,
    @SerializedNameAnnotation("pedestrian_zones_within_radius")
    var pedestrianZones: List<PedestrianZone>?
)
