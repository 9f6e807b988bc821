package com.evnevik.customer.data.model.result.cancellationStatus

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * API String Return:
 * {
 *  "total_cancellation_fee_charge":int
 *
 * }
 */
@Parcelize
data class CancellationStatus(
    @SerializedName("total_cancellation_fee_charge") val totalCancellationFeeCharge:Int,
    @SerializedName("engaged_time") val engagedTime:Long?,

) : Parcelable
