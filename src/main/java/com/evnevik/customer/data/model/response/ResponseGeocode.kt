/*
 * Gson model of a geocoding response: a list of results plus a status string.
 */
package com.evnevik.customer.data.model.response

import com.google.gson.annotations.SerializedName

data class ResponseGeocode(
        @SerializedName("results")
        var results: List<GeocodeResult>,
        @SerializedName("status")
        var status: String
)
