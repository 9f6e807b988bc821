/*
 * Groups the wait-time fees and grace periods that Gson reads from "wait_time_fees" and
 * "wait_time_grace_periods", and carries them through an Android Parcel. writeToParcel hands each
 * child its own writeToParcel, so the parcel holds six plain ints with no type marker. The Parcel
 * constructor rebuilds the children in that same order.
 */
package com.evnevik.customer.data.model.booking.tenant.waittime

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaitTime(
    @field:SerializedName(value = "wait_time_fees")
    val waitTimeFees: WaitTimeFees,
    @field:SerializedName(value = "wait_time_grace_periods")
    val waitTimeGracePeriods: WaitTimeGracePeriods
) : Parcelable {
    /**
     * Calls the children's Parcel constructors directly instead of going through their CREATORs.
     * Both children read three ints, so the fees must be read first to match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        WaitTimeFees(parcel),
        WaitTimeGracePeriods(parcel)
    )

    /**
     * The order of these two calls is the parcel layout. Swapping them would make fees and grace
     * periods read each other's values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        waitTimeFees.writeToParcel(out, flags)
        waitTimeGracePeriods.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitTime> {
        override fun createFromParcel(parcel: Parcel): WaitTime {
            return WaitTime(parcel)
        }

        override fun newArray(size: Int): Array<WaitTime?> {
            return arrayOfNulls(size)
        }
    }
}
