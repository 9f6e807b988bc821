/*
 * Holds a tenant's currency formatting settings: the ISO code, the number of decimal places, the
 * symbol and whether the symbol comes before the amount. Gson fills it from JSON through the
 * serialized names, and it travels between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: isoCode, symbol,
 * symbolBeforeNumber as an int, then decimalPlaces.
 */
package com.evnevik.customer.data.model.tenant

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TenantCurrency(
    @SerializedName("isoCode") val isoCode: String,
    @SerializedName("decimalPlaces") val decimalPlaces: Int,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("symbolBeforeNumber") val symbolBeforeNumber: Boolean
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TenantCurrency> {
            override fun createFromParcel(parcel: Parcel): TenantCurrency {
                // Named arguments let the constructor order differ from the parcel order, but the
                // reads themselves must stay in write order.
                return TenantCurrency(
                    isoCode = parcel.readString()!!,
                    symbol = parcel.readString()!!,
                    symbolBeforeNumber = parcel.readInt() != 0,
                    decimalPlaces = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<TenantCurrency?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Combines the same four properties that the data class compares in equals, so equal
     * currencies always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = isoCode.hashCode()
        result = 31 * result + symbol.hashCode()
        result = 31 * result + symbolBeforeNumber.hashCode()
        return 31 * result + decimalPlaces
    }

    override fun toString(): String {
        return "TenantCurrency(isoCode=$isoCode, symbol=$symbol, symbolBeforeNumber=$symbolBeforeNumber, decimalPlaces=$decimalPlaces)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isoCode)
        parcel.writeString(symbol)
        // The boolean is stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (symbolBeforeNumber) 1 else 0)
        parcel.writeInt(decimalPlaces)
    }
}
