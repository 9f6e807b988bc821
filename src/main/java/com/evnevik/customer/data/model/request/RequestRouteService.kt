/*
 * Serializable route request body where only the waypoint list is required.
 */
package com.evnevik.customer.data.model.request

import kotlinx.serialization.Serializable

/**
 * Kotlinx omits fields left at defaults from encoded output unless encodeDefaults is enabled.
 */
@Serializable
data class RequestRouteService(
    val mode: String = "TRAFFIC_UNAWARE",
    val tags: List<String> = listOf("DRIVE"),
    val polyline: Polyline = Polyline(),
    val waypoints: List<Waypoint>
) {
    @Serializable
    data class Waypoint(
        val latitude: Double,
        val longitude: Double
    )

    /**
     * Defaults request route geometry in GeoJSON format.
     */
    @Serializable
    data class Polyline(
        val enabled: Boolean = true,
        val format: String = "GEOJSON"
    )
}
