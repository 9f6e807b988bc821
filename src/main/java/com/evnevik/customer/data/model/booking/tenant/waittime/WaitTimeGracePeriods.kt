/*
 * Carries three grace-period lengths in seconds, read by Gson from the wait_time JSON keys, and
 * packs them into a Parcel as three ints. Reading and writing use one fixed order: total,
 * intermediary waypoint, then pick-up. The property totalWaitTimeGracePeriodSeconds maps to the
 * key "total_wait_time_seconds", so the property name and the JSON key differ.
 */
package com.evnevik.customer.data.model.booking.tenant.waittime

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WaitTimeGracePeriods(
    @field:SerializedName(value = "total_wait_time_seconds")
    val totalWaitTimeGracePeriodSeconds: Int,
    @field:SerializedName(value = "wait_time_grace_period_intermediary_waypoint_seconds")
    val waitTimeGracePeriodIntermediaryWaypointSeconds: Int,
    @field:SerializedName(value = "wait_time_grace_period_pick_up_seconds")
    val waitTimeGracePeriodPickUpSeconds: Int
) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes. The ints carry no labels, so reordering
     * here would silently swap the waypoint and pick-up values rather than fail.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalWaitTimeGracePeriodSeconds)
        out.writeInt(waitTimeGracePeriodIntermediaryWaypointSeconds)
        out.writeInt(waitTimeGracePeriodPickUpSeconds)
    }

    /**
     * Returns 0 because only ints are written and no file descriptors are involved.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitTimeGracePeriods> {
        override fun createFromParcel(parcel: Parcel): WaitTimeGracePeriods {
            return WaitTimeGracePeriods(parcel)
        }

        override fun newArray(size: Int): Array<WaitTimeGracePeriods?> {
            return arrayOfNulls(size)
        }
    }
}
