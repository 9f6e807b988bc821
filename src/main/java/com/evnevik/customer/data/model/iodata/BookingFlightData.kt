/*
 * Carries a flight number and three flags between Android components as a Parcelable. Each boolean
 * is written as an int of 1 or 0, and fields are read back in the order they were written.
 */
package com.evnevik.customer.data.model.iodata

import android.os.Parcel
import android.os.Parcelable

data class BookingFlightData(val flightNumber: String, val isForced : Boolean, val isAthensAirport: Boolean = false, val skip: Boolean = true) : Parcelable {
    fun getFlightNumberCopy() = flightNumber

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(flightNumber)
        out.writeInt(if (isForced) 1 else 0)
        out.writeInt(if(isAthensAirport) 1 else 0)
        out.writeInt(if(skip) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<BookingFlightData> {
        override fun createFromParcel(parcel: Parcel): BookingFlightData {
            // Reads must follow writeToParcel's order: string, forced, airport, skip. Reordering
            // either side shifts every later value.
            val readString = parcel.readString()
            val readInt = parcel.readInt()
            val readIntAirport = parcel.readInt()
            val readIntSkip = parcel.readInt()
            // A null string in the parcel makes the !! throw a NullPointerException.
            return BookingFlightData(readString!!, readInt != 0, readIntAirport != 0, readIntSkip != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<BookingFlightData>(size)
    }
}
