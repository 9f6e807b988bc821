/*
 * Models a serializable route result whose fields all have defaults, so keys missing from the
 * input decode as zero or empty lists.
 */
package com.evnevik.customer.data.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ResponseRouteService(
    val distance: Double = 0.0,
    val duration: Double = 0.0,
    val waypoints: List<Coordinate> = listOf(),
    val polyline: List<Coordinate> = listOf()
) {
    /**
     * One latitude and longitude point, used by both the waypoints and polyline lists.
     */
    @Serializable
    data class Coordinate(
        val latitude: Double = 0.0,
        val longitude: Double = 0.0
    )
}
