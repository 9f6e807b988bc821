package com.evnevik.customer.data.model.response

import serialization.SerializedNameAnnotation

/**
 * Server route response; only the encoded polyline of each route is kept, every other field is
 * dropped.
 */
data class ResponseRoute(
    @SerializedNameAnnotation("routes")
    val routes: List<Route>
) {
    data class Route(
        @SerializedNameAnnotation("polyline")
        val polyline: Polyline
    ) {
        data class Polyline(
            @SerializedNameAnnotation("encodedPolyline")
            val encodedPolyline: String
        )
    }
}
