package com.evnevik.customer.data.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One tier of the loyalty programme, as listed by the tenant: its level (1 to 4), name and the
 * points multiplier its members earn with.
 */
data class LoyaltyTier(
    @SerializedName("tier_id")
    val tierId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("tier_level")
    val tierLevel: Int,
    @SerializedName("points_multiplier")
    val pointsMultiplier: Int,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tierId)
        dest.writeString(name)
        dest.writeInt(tierLevel)
        dest.writeInt(pointsMultiplier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyTier> {
        override fun createFromParcel(parcel: Parcel): LoyaltyTier {
            return LoyaltyTier(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyTier?> {
            return arrayOfNulls(size)
        }
    }
}
