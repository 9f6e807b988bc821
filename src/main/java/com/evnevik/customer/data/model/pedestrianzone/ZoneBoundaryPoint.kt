/*
 * Gson-mapped boundary vertex holding a latitude, a longitude, an order value and a point id, all
 * mutable.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.gson.annotations.SerializedName

data class ZoneBoundaryPoint(
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("order")
    var order: Int,
    @SerializedName("zone_boundary_point_id")
    var pointId: Int
)
