/*
 * Holds one vehicle type read from JSON through Gson, with each property bound to its snake_case
 * key by @SerializedName. It can be passed between Android components as a Parcelable. Every
 * property has a default, so a field the JSON lacks keeps an empty or zero value.
 */
package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class VehicleType(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("code")
    val code: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("claim")
    val claim: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("order")
    val order: Int = 0,

    @SerializedName("default_waiting_time")
    val defaultWaitingTime: Int = 0,

    @SerializedName("capacity_min")
    val capacityMin: Int = 0,

    @SerializedName("capacity_max")
    val capacityMax: Int = 0,

    @SerializedName("icon_url_android_side_view")
    val iconUrlSide: String = "",

    @SerializedName("icon_url_android_top_view")
    val iconUrlTop: String = "",

    @SerializedName("driver_feature_ids")
    val driverFeatureIds: List<Int> = emptyList(),

    @SerializedName("vehicle_feature_ids")
    val vehicleFeatureIds: List<Int> = emptyList(),

    @SerializedName("old_vehicle_type_name")
    val oldVehicleTypeName: String = ""
) : Parcelable
