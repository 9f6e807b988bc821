/*
 * Holds one locale a tenant offers and whether it is the default. Gson reads it from JSON, and it
 * is parceled as the locale string followed by the flag as 1 or 0. createFromParcel reads these
 * back in the same order.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TenantLocale(
    @SerializedName("locale") private val locale: String,
    @SerializedName("default") private val default: Boolean
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TenantLocale> {
            override fun createFromParcel(parcel: Parcel): TenantLocale {
                return TenantLocale(
                    locale = parcel.readString()!!,
                    default = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TenantLocale?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locale)
        parcel.writeInt(if (default) 1 else 0)
    }
}
