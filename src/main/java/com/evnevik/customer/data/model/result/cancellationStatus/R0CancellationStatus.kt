/*
 * Gson-filled cancellation fee with an optional engaged time, made Parcelable so it can travel in
 * a Bundle or Intent.
 */
package com.evnevik.customer.data.model.result.cancellationStatus

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel write and read code for both constructor properties, including a
 * null engagedTime.
 */
@Parcelize
data class R0CancellationStatus(
    @SerializedName("cancellation_fee_value") val cancellationFeeValue:Int,
    @SerializedName("engaged_time") private val engagedTime:Long?
) : Parcelable
