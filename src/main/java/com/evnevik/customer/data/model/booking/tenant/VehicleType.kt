package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcelable

import jm.SerializedNameAnnotation

import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a payload that leaves out a key still builds an instance, with
 * empty strings, zero or empty lists in place of the missing values.
 */
@Parcelize
data class VehicleType(

    @SerializedNameAnnotation("id")
    val id: Int = 0,

    @SerializedNameAnnotation("code")
    val code: String = "",

    @SerializedNameAnnotation("name")
    val name: String = "",

    @SerializedNameAnnotation("claim")
    val claim: String = "",

    @SerializedNameAnnotation("description")
    val description: String = "",

    @SerializedNameAnnotation("order")
    val order: Int = 0,

    @SerializedNameAnnotation("default_waiting_time")
    val defaultWaitingTime: Int = 0,

    @SerializedNameAnnotation("capacity_min")
    val capacityMin: Int = 0,

    @SerializedNameAnnotation("capacity_max")
    val capacityMax: Int = 0,

    @SerializedNameAnnotation("icon_url_android_side_view")
    val iconUrlSide: String = "",

    @SerializedNameAnnotation("icon_url_android_top_view")
    val iconUrlTop: String = "",

    @SerializedNameAnnotation("driver_feature_ids")
    val driverFeatureIds: List<Int> = emptyList(),

    @SerializedNameAnnotation("vehicle_feature_ids")
    val vehicleFeatureIds: List<Int> = emptyList(),

    @SerializedNameAnnotation("old_vehicle_type_name")
    val oldVehicleTypeName: String = ""
) : Parcelable
