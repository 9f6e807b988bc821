/*
 * Holds a trip estimate of whole minutes and a distance in kilometres, filled by Gson from the
 * eta_mins and distance_km keys and passed between Android components as a Parcelable. Equality
 * and hashing cover both fields, and the parcel carries distance first, then minutes.
 */
package com.evnevik.customer.data.model.booking.tenant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Eta(@SerializedName("eta_mins") val etaMinutes:Int,
          @SerializedName("distance_km") private val distanceKm:Double) :Parcelable {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Eta) return false

        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which agrees
        // with Double.hashCode below.
        if (java.lang.Double.compare(distanceKm, other.distanceKm) != 0) return false
        if (etaMinutes != other.etaMinutes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = distanceKm.hashCode()
        result = 31 * result + etaMinutes
        return result
    }

    override fun toString(): String {
        return "Eta(distanceKm=$distanceKm, etaMinutes=$etaMinutes)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(distanceKm)
        parcel.writeInt(etaMinutes)
    }

    override fun describeContents(): Int {
    return 0
    }

    companion object CREATOR : Parcelable.Creator<Eta> {
        override fun createFromParcel(parcel: Parcel): Eta {
            val distanceKm = parcel.readDouble()
            val etaMinutes = parcel.readInt()
            // The constructor takes minutes first, the reverse of the order in which the values
            // come off the parcel.
            return Eta(etaMinutes, distanceKm)
        }

        override fun newArray(size: Int): Array<Eta?> {
            return arrayOfNulls(size)
        }
    }


}
