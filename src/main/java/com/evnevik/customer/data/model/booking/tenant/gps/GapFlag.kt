/*
 * Carries two integer indices and a distance in metres; kotlinx.serialization decodes it from
 * snake_case JSON keys, Android components pass it through a Parcel, and every field defaults to
 * zero when absent.
 */
package com.evnevik.customer.data.model.booking.tenant.gps

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GapFlag(
    @SerialName("from_index")        val fromIndex: Int     = 0,
    @SerialName("to_index")          val toIndex: Int       = 0,
    @SerialName("distance_metres")   val distanceMetres: Double = 0.0,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes two ints and then a double; createFromParcel reads them in this exact order, so
     * reordering either side shifts values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fromIndex)
        parcel.writeInt(toIndex)
        parcel.writeDouble(distanceMetres)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GapFlag> = Creator()
    }

    class Creator : Parcelable.Creator<GapFlag> {
        override fun createFromParcel(parcel: Parcel) = GapFlag(
            fromIndex      = parcel.readInt(),
            toIndex        = parcel.readInt(),
            distanceMetres = parcel.readDouble()
        )
        override fun newArray(size: Int) = arrayOfNulls<GapFlag>(size)
    }

}
