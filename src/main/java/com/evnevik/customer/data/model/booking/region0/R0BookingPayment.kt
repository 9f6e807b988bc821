/*
 * Holds a booking's payment amount, type and discount as read by Gson, and lets that payment
 * travel inside a parent's Parcel. Fields are written and read in the fixed order int, string,
 * int. R0Booking's own read and write calls continue on the same stream right after this record.
 */
package com.evnevik.customer.data.model.booking.region0

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class R0BookingPayment(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("type")
    val type: String,
    @SerializedName("discount_value")
    val discountValue: Int
) : Parcelable {

    /**
     * Reads the amount, type and discount in write order; the !! throws if the type string read
     * back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * This order must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(amount)
        out.writeString(type)
        out.writeInt(discountValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<R0BookingPayment> {
        override fun createFromParcel(parcel: Parcel): R0BookingPayment {
            return R0BookingPayment(parcel)
        }

        override fun newArray(size: Int): Array<R0BookingPayment?> {
            return arrayOfNulls(size)
        }
    }
}
