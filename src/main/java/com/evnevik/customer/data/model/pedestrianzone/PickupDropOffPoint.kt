/*
 * Gson model of one named pickup/drop-off point, with latitude and longitude as doubles and its id
 * read from pickup_drop_off_point_id.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.gson.annotations.SerializedName

data class PickupDropOffPoint(
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("name")
    var name: String,
    @SerializedName("pickup_drop_off_point_id")
    var pointId: Int
)
