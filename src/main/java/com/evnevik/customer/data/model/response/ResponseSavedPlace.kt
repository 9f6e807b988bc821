/*
 * Gson model of a saved place from the server, with its coordinate parsed as a LatLng and its
 * address type as a SavedPlace.TYPE.
 */
package com.evnevik.customer.data.model.response

import com.evnevik.customer.data.model.table.SavedPlace
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class ResponseSavedPlace(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("address")
    val address: String,

    @SerializedName("locality")
    val locality: String,

    @SerializedName("coordinate")
    val latLng: LatLng,

    @SerializedName("additionalInformation")
    val additionalInfo: String?,

    @SerializedName("addressType")
    val type: SavedPlace.TYPE
) {

    /**
     * Splits latLng into separate latitude and longitude values and passes all fields in
     * SavedPlace's constructor order.
     */
    fun toSavedPlace() = SavedPlace(
        id, name, address, locality, latLng.latitude, latLng.longitude, additionalInfo, type
    )
}
