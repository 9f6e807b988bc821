package com.evnevik.customer.data.model.pedestrianzone

import serialization.SerializedNameAnnotation

/**
 * active, daysActive and description are private, so only equality, hashing and toString use them.
 * Dates and times stay as raw strings; pedestrian_zone_id maps to id.
 */
data class PedestrianZone(
    @SerializedNameAnnotation("active")
    private var active: Boolean,
    @SerializedNameAnnotation("date_from")
    var dateFrom: String,
    @SerializedNameAnnotation("date_to")
    var dateTo: String,
    @SerializedNameAnnotation("days_active")
    private var daysActive: List<String>,
    @SerializedNameAnnotation("description")
    private var description: String,
    @SerializedNameAnnotation("name")
    var name: String,
    @SerializedNameAnnotation("pedestrian_zone_id")
    var id: Int,
    @SerializedNameAnnotation("pickup_drop_off_points")
    var pickupDropOffPoints: List<PickupDropOffPoint>,
    @SerializedNameAnnotation("time_from")
    var timeFrom: String,
    @SerializedNameAnnotation("time_to")
    var timeTo: String,
    @SerializedNameAnnotation("zone_boundary_points")
    var zoneBoundaryPoints: List<ZoneBoundaryPoint>
)
