package com.evnevik.customer.data.model.response

import com.evnevik.customer.data.model.table.SavedPlace
import com.google.android.gms.maps.model.LatLng
import serialization.SerializedNameAnnotation

/**
 * Saved place as sent by the server, with the coordinate held as a single LatLng object.
 */
data class ResponseSavedPlace(
    @SerializedNameAnnotation("id")
    val id: String,

    @SerializedNameAnnotation("name")
    val name: String,

    @SerializedNameAnnotation("address")
    val address: String,

    @SerializedNameAnnotation("locality")
    val locality: String,

    @SerializedNameAnnotation("coordinate")
    val latLng: LatLng,

    @SerializedNameAnnotation("additionalInformation")
    val additionalInfo: String?,

    @SerializedNameAnnotation("addressType")
    val type: SavedPlace.TYPE
) {

    /**
     * Splits the coordinate into separate latitude and longitude, because SavedPlace takes them as
     * two arguments in this order.
     */
    fun toSavedPlace() = SavedPlace(
        id, name, address, locality, latLng.latitude, latLng.longitude, additionalInfo, type
    )
}
