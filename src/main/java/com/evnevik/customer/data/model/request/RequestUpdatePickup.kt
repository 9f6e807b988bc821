/*
 * Request body for a pickup location: latitude and longitude as doubles, plus locality and
 * additional info strings, under the annotated keys.
 */
package com.evnevik.customer.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestUpdatePickup(
        @SerializedName("additional_info") private val additionalInfo: String,
        @SerializedName("latitude") private val lat: Double,
        @SerializedName("locality") private val locality: String,
        @SerializedName("longitude") private val longitude: Double,
)
