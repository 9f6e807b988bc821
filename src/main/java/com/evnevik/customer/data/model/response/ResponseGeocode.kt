package com.evnevik.customer.data.model.response

import jm.SerializedName

/**
 * The status string is kept as received, with no mapping.
 */
data class ResponseGeocode(
        @SerializedName("results")
        var results: List<GeocodeResult>,
        @SerializedName("status")
        var status: String
)
