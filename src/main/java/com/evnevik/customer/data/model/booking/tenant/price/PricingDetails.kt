/*
 * Carries the pricing model, upfront model and price range that Price also has, plus a flag for
 * whether the final price was updated. All four fields are nullable. Each is written behind an int
 * presence flag in a fixed order, which the parcel constructor reads back in the same order.
 * hasPriceRange follows the same rule as in Price.
 */
package com.evnevik.customer.data.model.booking.tenant.price

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PricingDetails(
    @SerializedName("pricing_model")
    val pricingModel: Price.PricingModel?,
    @SerializedName("upfront_price_model")
    val upfrontPricingModel: Price.UpfrontPricingModel?,
    @SerializedName("price_range")
    val priceRange: PriceRange?,
    @SerializedName("final_price_updated")
    private val isFinalPriceUpdated: Boolean?
) : Parcelable {



    fun hasPriceRange(): Boolean {
        return upfrontPricingModel == Price.UpfrontPricingModel.PRICE_RANGE &&
                priceRange != null
    }

    /**
     * Null means the flag was missing from the JSON or was written as absent in the parcel.
     */
    fun getFinalPriceUpdated(): Boolean? = isFinalPriceUpdated

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Price.PricingModel.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else Price.UpfrontPricingModel.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else PriceRange.createFromParcel(parcel),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    )

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (pricingModel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(pricingModel.name)
        }
        if (upfrontPricingModel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(upfrontPricingModel.name)
        }
        if (priceRange == null) {
            writeInt(0)
        } else {
            writeInt(1)
            priceRange.writeToParcel(out, flags)
        }
        // The nullable Boolean takes one or two ints. Null writes 0. True writes 1 then 1, and
        // false writes 1 then 0. The constructor reads the second int only when the first is
        // non-zero.
        if (isFinalPriceUpdated == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isFinalPriceUpdated) 1 else 0)
        }
        Unit
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PricingDetails> {
        override fun createFromParcel(parcel: Parcel): PricingDetails = PricingDetails(parcel)

        override fun newArray(size: Int): Array<PricingDetails?> = arrayOfNulls(size)
    }
}
