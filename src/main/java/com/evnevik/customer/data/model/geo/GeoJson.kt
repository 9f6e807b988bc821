package com.evnevik.customer.data.model.geo

import jm.c_2

data class GeoJson(
    @c_2("features")
    val features: List<Feature>
){
    /**
     * As an inner class, each Feature holds a reference to its GeoJson.
     */
    inner class Feature {
        @c_2("geometry")
        val geometry : Geometry = Geometry()

        inner class Geometry {
            @c_2("coordinates")
            val coordinates: List<List<Double>> = emptyList()

            @c_2("type")
            val type: String = ""
        }
    }
}
