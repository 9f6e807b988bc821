/*
 * Holds one booking stop: coordinates, an optional address and a position number. It writes itself
 * to a Parcel, and reads itself back, in the fixed order lat, lng, address, order number.
 * R0Booking writes a count followed by that many of these records.
 */
package com.evnevik.customer.data.model.booking.region0

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class R0BookingWaypoint(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
    @SerializedName("address")
    val address: String?,
    @SerializedName("order_number")
    val orderNumber: Int
) : Parcelable {
    /**
     * The address may come back null, so no !! is applied to it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * Keep this order in step with the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(lat)
        out.writeDouble(lng)
        out.writeString(address)
        out.writeInt(orderNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<R0BookingWaypoint> {
        override fun createFromParcel(parcel: Parcel): R0BookingWaypoint {
            return R0BookingWaypoint(parcel)
        }

        override fun newArray(size: Int): Array<R0BookingWaypoint?> {
            return arrayOfNulls(size)
        }
    }
}
