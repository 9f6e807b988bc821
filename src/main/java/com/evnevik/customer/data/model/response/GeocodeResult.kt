/*
 * Gson model of one geocoding result: a list of address components, each a long name with its type
 * tags, and a geometry holding a lat/lng location. Only the component list can be read from
 * outside; the geometry and its location stay private.
 */
package com.evnevik.customer.data.model.response

import com.google.gson.annotations.SerializedName

class GeocodeResult {
    /**
     * Gson sets this by reflection; reading it while unset, such as when the key is missing,
     * throws UninitializedPropertyAccessException.
     */
    @SerializedName("address_components")
    lateinit var addressComponents: List<AddressComponent>
        private set

    @SerializedName("geometry")
    private lateinit var geometry: Geometry


    inner class AddressComponent {
        @SerializedName("long_name")
        lateinit var name: String
            private set

        @SerializedName("types")
        lateinit var types: List<String>
            private set
    }

    inner class Geometry {
        @SerializedName("location")
        private lateinit var location: Location

        inner class Location {
            /**
             * Stays 0.0 when lat is missing from the JSON; lng behaves the same way.
             */
            @SerializedName("lat")
            private var lat: Double = 0.0
            @SerializedName("lng")
            private var lng: Double = 0.0
        }
    }
}
