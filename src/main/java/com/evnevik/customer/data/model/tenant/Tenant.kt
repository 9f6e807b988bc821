/*
 * Models a tenant as Gson builds it from the JSON keys named in @SerializedName. The private
 * fields have no accessor here, yet they still travel through the parcel. writeToParcel writes
 * scalar fields itself and hands each nested object to its own writeToParcel. The Parcel
 * constructor reads them back in the same order through each nested type's CREATOR.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tenant(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    private val name: String,
    @SerializedName("config")
    val config: TenantConfig,
    @SerializedName("geo")
    val geo: TenantGeometry,
    @SerializedName("enabled")
    private val enabled: Boolean,
    @SerializedName("currency")
    val currency: TenantCurrency,
    @SerializedName("thousandSeparator")
    val thousandSeparator: String,
    @SerializedName("decimalSeparator")
    val decimalSeparator: String,
    @SerializedName("secretName")
    private val secretName: String,
    @SerializedName("timezones")
    val timezones: List<TenantTimezone>,
    @SerializedName("availableLocales")
    private val availableLocales: List<TenantLocale>,
    @SerializedName("emergencyNumber")
    val emergencyNumber: String,
) : Parcelable {
    /**
     * Each list is read as an int count followed by that many elements, which matches the size
     * prefix from writeToParcel. A count of 0 gives an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        TenantConfig.CREATOR.createFromParcel(parcel),
        TenantGeometry.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        TenantCurrency.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        (0 until parcel.readInt()).map {
            TenantTimezone.CREATOR.createFromParcel(parcel)
        },
        (0 until parcel.readInt()).map {
            TenantLocale.CREATOR.createFromParcel(parcel)
        },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            // Nested objects are written inline with no type marker, so the reader has to call the
            // matching CREATOR at exactly this position.
            config.writeToParcel(parcel, flags)
            geo.writeToParcel(parcel, flags)
            // The Boolean is stored as 1 or 0 and read back as true when the value is nonzero.
            writeInt(if (enabled) 1 else 0)
            currency.writeToParcel(parcel, flags)
            writeString(thousandSeparator)
            writeString(decimalSeparator)
            writeString(secretName)
            // The size prefix tells the reader how many entries follow. For two timezones it
            // writes the int 2 and then both TenantTimezone bodies.
            writeInt(timezones.size)
            timezones.forEach {
                it.writeToParcel(parcel, flags)
            }
            writeInt(availableLocales.size)
            availableLocales.forEach {
                it.writeToParcel(parcel, flags)
            }
            // This is the last field, so anything added after it has to be added to the
            // constructor's read sequence as well.
            writeString(emergencyNumber)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tenant> {
        override fun createFromParcel(parcel: Parcel): Tenant {
            return Tenant(parcel)
        }

        override fun newArray(size: Int): Array<Tenant?> {
            return arrayOfNulls(size)
        }
    }
}
