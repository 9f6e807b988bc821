/*
 * Holds three integer wait-time charges that Gson reads from snake_case keys, and passes them
 * between components as a Parcel of three ints. The secondary constructor and writeToParcel must
 * keep the same field order, because the parcel stores bare ints with no names.
 */
package com.evnevik.customer.data.model.booking.tenant.waittime

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaitTimeFees(
    @field:SerializedName(value = "paid_wait_day")
    val paidWaitDay: Int,
    @field:SerializedName(value = "paid_wait_night")
    val paidWaitNight: Int,
    @field:SerializedName(value = "total_wait_time_fee")
    val totalWaitTimeFee: Int
) : Parcelable {
    /**
     * Reads by position. For a parcel written as 150, 200, 350, this gives paidWaitDay 150,
     * paidWaitNight 200 and totalWaitTimeFee 350.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(paidWaitDay)
        out.writeInt(paidWaitNight)
        out.writeInt(totalWaitTimeFee)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Kotlin emits a static CREATOR field for Android's
     * Parcelable lookup. WaitTime skips it and calls the constructor directly.
     */
    companion object CREATOR : Parcelable.Creator<WaitTimeFees> {
        override fun createFromParcel(parcel: Parcel): WaitTimeFees {
            return WaitTimeFees(parcel)
        }

        override fun newArray(size: Int): Array<WaitTimeFees?> {
            return arrayOfNulls(size)
        }
    }
}
