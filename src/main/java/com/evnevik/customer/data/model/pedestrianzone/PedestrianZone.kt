/*
 * Gson model of one pedestrian zone read from JSON. Its schedule arrives as plain strings for
 * dates, times and active days, and its area and stops come as lists of boundary points and
 * pickup/drop-off points.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the private fields by reflection like the public ones, and they still count in equals
 * and hashCode.
 */
data class PedestrianZone(
    @SerializedName("active")
    private var active: Boolean,
    @SerializedName("date_from")
    var dateFrom: String,
    @SerializedName("date_to")
    var dateTo: String,
    @SerializedName("days_active")
    private var daysActive: List<String>,
    @SerializedName("description")
    private var description: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("pedestrian_zone_id")
    var id: Int,
    @SerializedName("pickup_drop_off_points")
    var pickupDropOffPoints: List<PickupDropOffPoint>,
    @SerializedName("time_from")
    var timeFrom: String,
    @SerializedName("time_to")
    var timeTo: String,
    @SerializedName("zone_boundary_points")
    var zoneBoundaryPoints: List<ZoneBoundaryPoint>
)
