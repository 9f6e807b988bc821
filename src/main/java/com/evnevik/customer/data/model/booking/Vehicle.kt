/*
 * Holds a booked vehicle and its driver, read from JSON by the hyphenated Gson field names and
 * passed between Android components as a Parcelable. It also builds a display label from whichever
 * of colour, make and model are present.
 */
package com.evnevik.customer.data.model.booking

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Registration number, type code and driver name default to empty strings, while every other field
 * defaults to null.
 */
@Parcelize
data class Vehicle(
    @SerializedName("vehicle-registration-number") val registrationNumber: String = "",
    @SerializedName("vehicle-type-code") val typeCode: String = "",
    @SerializedName("driver-name") val driverName: String = "",
    @SerializedName("vehicle-mobile-number") val mobileNumber: String? = null,
    @SerializedName("previous-destination") val previousDestination: LatLng? = null,
    @SerializedName(value = "is_driver_busy") val isDriverBusy: Boolean? = null,
    @SerializedName("driver-photo") val driverPhotoUrl: String? = null,
    @SerializedName("driver-rating") val driverRating: String? = null,
    @SerializedName("vehicle-make") val vehicleMake: String? = null,
    @SerializedName("vehicle-model") val vehicleModel: String? = null,
    @SerializedName("vehicle-colour") val vehicleColor: String? = null
) : Parcelable {
    // Display name built from whichever of colour, make and model are present
    val cabName: String
        get() = when {
            // A field counts as absent when it is null or empty. The branches below cover all
            // eight combinations, so exactly one of them applies.
            vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty()
                .not() && vehicleModel.isNullOrEmpty()
                .not() -> "$vehicleColor • $vehicleMake $vehicleModel"

            // Without a colour, make and model are joined by a space and no bullet.
            vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty()
                .not() && vehicleModel.isNullOrEmpty()
                .not() -> "$vehicleMake $vehicleModel"

            // For example, colour "Red", no make and model "Swift" give "Red • Swift".
            vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty()
                .not() -> "$vehicleColor • $vehicleModel"

            vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty()
                .not() && vehicleModel
                .isNullOrEmpty() -> "$vehicleColor • $vehicleMake"

            // A lone colour is shown by itself, and with nothing present the else branch yields an
            // empty string.
            vehicleColor.isNullOrEmpty().not() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty()
                -> "$vehicleColor"

            vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty() && vehicleModel.isNullOrEmpty()
                .not() -> "$vehicleModel"

            vehicleColor.isNullOrEmpty() && vehicleMake.isNullOrEmpty()
                .not() && vehicleModel.isNullOrEmpty() -> "$vehicleMake"
            else -> ""
        }
}
