/*
 * Bundles a Booking with a cancellation fee string, a driver name and a minute count, and carries
 * them through a Parcel. The booking goes first, written by its own writeToParcel and read back by
 * Booking.CREATOR. The two strings and the int follow, so both sides must keep this order. NO_FEE
 * is a string constant held in the companion.
 */
package com.evnevik.customer.data.model.cancellation

import android.os.Parcel
import android.os.Parcelable

import com.evnevik.customer.data.model.booking.tenant.Booking

data class CancellationData(
    val booking: Booking,
    val cancellationFee: String,
    val driverName: String,
    val minutes: Int
) : Parcelable {
    /**
     * readString()!! throws if the parcel holds a null string. writeToParcel writes only the
     * non-null String properties, so parcels it produced satisfy this.
     */
    constructor(parcel: Parcel) : this(
        booking = Booking.CREATOR.createFromParcel(parcel),
        cancellationFee = parcel.readString()!!,
        driverName = parcel.readString()!!,
        minutes = parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        booking.writeToParcel(out, flags)
        out.writeString(cancellationFee)
        out.writeString(driverName)
        out.writeInt(minutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val NO_FEE = "no_fee"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CancellationData> {
            override fun createFromParcel(parcel: Parcel): CancellationData =
                CancellationData(parcel)

            override fun newArray(size: Int): Array<CancellationData?> = arrayOfNulls(size)
        }
    }
}
