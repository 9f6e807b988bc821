/*
 * Builds a routing request body that Gson writes as nested JSON: each Waypoint wraps a Location,
 * which wraps a LatLng holding latitude and longitude. The origin and destination are required.
 * The intermediates list may be null. travelMode is sent as DRIVE unless the caller passes another
 * string.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestGetRoute(
    @SerializedName("origin")
    private val origin: Waypoint,

    @SerializedName("destination")
    private val destination: Waypoint,

    @SerializedName("intermediates")
    private val intermediates: ArrayList<Waypoint>?,

    @SerializedName("travelMode")
    private val travelMode: String = "DRIVE"
) {

    data class Waypoint(
        @SerializedName("location")
        private val location: Location
    ) {

        data class Location(
            @SerializedName("latLng")
            private val latLng: LatLng
        ) {

            data class LatLng(
                @SerializedName("latitude")
                private val latitude: Double,

                @SerializedName("longitude")
                private val longitude: Double
            )
        }
    }
}
