package com.evnevik.customer.data.model.pedestrianzone

import serialization.SerializedNameAnnotation

/**
 * pickup_drop_off_point_id maps to pointId; coordinates are plain doubles.
 */
data class PickupDropOffPoint(
    @SerializedNameAnnotation("latitude")
    var latitude: Double,
    @SerializedNameAnnotation("longitude")
    var longitude: Double,
    @SerializedNameAnnotation("name")
    var name: String,
    @SerializedNameAnnotation("pickup_drop_off_point_id")
    var pointId: Int
)
