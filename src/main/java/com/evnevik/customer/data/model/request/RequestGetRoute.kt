package com.evnevik.customer.data.model.request

import jm.SerializedNameAnnotation

/**
 * Request body for a route lookup; the JSON keys come from the annotations, and travelMode is sent
 * as "DRIVE" unless a caller passes another value.
 */
data class RequestGetRoute(
    @SerializedNameAnnotation("origin")
    private val origin: Waypoint,

    @SerializedNameAnnotation("destination")
    private val destination: Waypoint,

    @SerializedNameAnnotation("intermediates")
    private val intermediates: ArrayList<Waypoint>?,

    @SerializedNameAnnotation("travelMode")
    private val travelMode: String = "DRIVE"
) {

    /**
     * Each waypoint nests its coordinates as location.latLng, so the JSON has three object levels
     * above latitude and longitude.
     */
    data class Waypoint(
        @SerializedNameAnnotation("location")
        private val location: Location
    ) {

        data class Location(
            @SerializedNameAnnotation("latLng")
            private val latLng: LatLng
        ) {

            data class LatLng(
                @SerializedNameAnnotation("latitude")
                private val latitude: Double,

                @SerializedNameAnnotation("longitude")
                private val longitude: Double
            )
        }
    }
}
