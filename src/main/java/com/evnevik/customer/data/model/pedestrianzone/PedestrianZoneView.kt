/*
 * Pairs a pedestrian zone id with a MapPolygon.
 */
package com.evnevik.customer.data.model.pedestrianzone

import maps.MapPolygon

data class PedestrianZoneView(
    val id: Int,
    val polygon: MapPolygon
)
