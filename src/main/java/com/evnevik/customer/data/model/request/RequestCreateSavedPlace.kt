package com.evnevik.customer.data.model.request

import com.evnevik.customer.data.model.table.SavedPlace
import com.google.android.gms.maps.model.LatLng
import jm.c_2

/**
 * Only customerId and additionalInfo may be null; every other field must be supplied.
 */
data class RequestCreateSavedPlace(
    @c_2("customer_id")
    val customerId: String?,

    @c_2("name")
    val name: String,

    @c_2("address")
    val address: String,

    @c_2("locality")
    val locality: String,

    @c_2("coordinate")
    val latLng: LatLng,

    @c_2("additional_information")
    val additionalInfo: String?,

    @c_2("address_type")
    val type: SavedPlace.TYPE
)
