/*
 * Gson model of a routes response, in which each route wraps a polyline whose encoded string is
 * read from encodedPolyline.
 */
package com.evnevik.customer.data.model.response

import com.google.gson.annotations.SerializedName

data class ResponseRoute(
    @SerializedName("routes")
    val routes: List<Route>
) {
    data class Route(
        @SerializedName("polyline")
        val polyline: Polyline
    ) {
        data class Polyline(
            @SerializedName("encodedPolyline")
            val encodedPolyline: String
        )
    }
}
