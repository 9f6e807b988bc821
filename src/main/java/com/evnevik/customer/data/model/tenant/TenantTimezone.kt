/*
 * Holds one time zone option for a tenant: the zone, an offset kept as a string, and whether it is
 * the default. Gson fills it from JSON. writeToParcel writes zone, offset, then isDefault as 1 or
 * 0, and createFromParcel reads them in that same order.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TenantTimezone(
    @SerializedName("zone") val zone: String,
    @SerializedName("offset") private val offset: String,
    @SerializedName("default") val isDefault: Boolean
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TenantTimezone> {
            override fun createFromParcel(parcel: Parcel): TenantTimezone {
                // The reads must stay in write order (zone, offset, flag); swapping the two string
                // reads would silently exchange zone and offset.
                return TenantTimezone(
                    zone = parcel.readString()!!,
                    offset = parcel.readString()!!,
                    isDefault = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TenantTimezone?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zone)
        parcel.writeString(offset)
        parcel.writeInt(if (isDefault) 1 else 0)
    }
}
