/*
 * Pairs a zone name with its list of custom point data.
 */
package com.evnevik.customer.data.model.pedestrianzone

data class CurrentZoneData(
    val name: String,
    val customPointsData: List<CustomPointData>
)
