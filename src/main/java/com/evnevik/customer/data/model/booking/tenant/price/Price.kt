/*
 * Holds one fare quote for a vehicle type. Gson fills it from JSON using the serialized names, and
 * Android passes it between components as a Parcelable. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Each nullable field is preceded by an int flag, 0
 * for absent and 1 for present. Enums travel as their name strings, and a nested PriceRange writes
 * its two ints inline. isFixedPrice and hasPriceRange classify the upfront pricing model for
 * callers.
 */
package com.evnevik.customer.data.model.booking.tenant.price

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("vehicle_type_code")
    val vehicleTypeCode: String,
    @SerializedName("price")
    val price: Int,
    @SerializedName("base_price")
    val basePrice: Int,
    @SerializedName("minimum_price")
    val minPrice: Int,
    @SerializedName("price_per_km")
    val pricePerKM: Int,
    @SerializedName("price_without_discount")
    val priceWithoutDiscount: Int,
    @SerializedName("price_range")
    val priceRange: PriceRange?,
    @SerializedName("pricing_model")
    val pricingModel: PricingModel?,
    @SerializedName("upfront_price_model")
    val upfrontPricingModel: UpfrontPricingModel?,
    @SerializedName("discount_value")
    val discountValue: Int,
    @SerializedName("pickup-time")
    private val pickupTime: String,
    @SerializedName("waiting_time_fee")
    val waitingTimeFee: Int,
    @SerializedName("cancellation_fee")
    val cancellationFee: Int
) : Parcelable {












    // A missing upfront pricing model counts as a fixed price.
    fun isFixedPrice(): Boolean =
        upfrontPricingModel == UpfrontPricingModel.FIXED_PRICE || upfrontPricingModel == null
    /**
     * Needs both PRICE_RANGE and a non-null priceRange, so a PRICE_RANGE quote with no range
     * returns false here and from isFixedPrice too.
     */
    fun hasPriceRange(): Boolean {
        return upfrontPricingModel == UpfrontPricingModel.PRICE_RANGE &&
                priceRange != null
    }

    /**
     * Constants are written by name and restored with valueOf, so renaming one makes valueOf throw
     * IllegalArgumentException on parcels holding the old name.
     */
    enum class PricingModel {
        TAXI_METER_PRICING,
        PLATFORM_PRICING,
    }
    enum class UpfrontPricingModel {
        PRICE_RANGE,
        FIXED_PRICE,
    }

    /**
     * Each readString()!! throws if a null string was written. pickupTime and vehicleTypeCode are
     * non-null, so that does not happen for parcels made by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else PriceRange.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else PricingModel.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null
        else UpfrontPricingModel.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(vehicleTypeCode)
        writeInt(price)
        writeInt(basePrice)
        writeInt(minPrice)
        writeInt(pricePerKM)
        writeInt(priceWithoutDiscount)
        // The presence flag comes first, then PriceRange's own two ints with no header, matching
        // the flag check and createFromParcel call in the parcel constructor.
        if (priceRange == null) {
            writeInt(0)
        } else {
            writeInt(1)
            priceRange.writeToParcel(out, flags)
        }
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
        writeInt(discountValue)
        writeString(pickupTime)
        writeInt(waitingTimeFee)
        writeInt(cancellationFee)
        Unit
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a static CREATOR field to rebuild Parcelables, which is why the companion
     * carries that name.
     */
    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price = Price(parcel)
        override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
    }
}
