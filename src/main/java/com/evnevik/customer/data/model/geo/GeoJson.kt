/*
 * Maps a GeoJSON response onto Gson-annotated classes: each feature holds one geometry, with a
 * string type and coordinates as nested lists of numbers.
 */
package com.evnevik.customer.data.model.geo

import com.google.gson.annotations.SerializedName

data class GeoJson(
    @SerializedName("features")
    val features: List<Feature>
){
    inner class Feature {
        @SerializedName("geometry")
        val geometry : Geometry = Geometry()

        inner class Geometry {
            @SerializedName("coordinates")
            val coordinates: List<List<Double>> = emptyList()

            @SerializedName("type")
            val type: String = ""
        }
    }
}
