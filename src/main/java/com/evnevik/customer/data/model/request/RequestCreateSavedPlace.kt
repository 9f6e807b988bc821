/*
 * Holds the fields for a new saved place as a Gson-serialized body. The LatLng goes out under the
 * coordinate key and the type under address_type, each in Gson's own encoding of that object.
 */
package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.table.SavedPlace
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class RequestCreateSavedPlace(
    @SerializedName("customer_id")
    val customerId: String?,

    @SerializedName("name")
    val name: String,

    @SerializedName("address")
    val address: String,

    @SerializedName("locality")
    val locality: String,

    @SerializedName("coordinate")
    val latLng: LatLng,

    @SerializedName("additional_information")
    val additionalInfo: String?,

    @SerializedName("address_type")
    val type: SavedPlace.TYPE
)
