/*
 * Holds the lower and upper bound of a quoted price. Its parcel form is just two ints, minimum
 * then maximum, with no null flag, so Price and PricingDetails write their own presence flag
 * before embedding it.
 */
package com.evnevik.customer.data.model.booking.tenant.price

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PriceRange(
    @SerializedName("minimum_price")
    val minimumPrice: Int,
    @SerializedName("maximum_price")
    val maximumPrice: Int
) : Parcelable {


    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * The order must match the parcel constructor above: minimum first, then maximum.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(minimumPrice)
        writeInt(maximumPrice)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PriceRange> {
        override fun createFromParcel(parcel: Parcel): PriceRange = PriceRange(parcel)
        override fun newArray(size: Int): Array<PriceRange?> = arrayOfNulls(size)
    }
}
