/*
 * Pairs an integer zone id with its Google Maps polygon.
 */
package com.evnevik.customer.data.model.pedestrianzone

import com.google.android.gms.maps.model.Polygon

data class PedestrianZoneView(
    val id: Int,
    val polygon: Polygon
)
