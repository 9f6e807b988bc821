/*
 * Carries the customer's loyalty standing, filled from JSON through the Gson names on each field,
 * and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must agree on the field order: an Int, the tier name as a String, then five Ints.
 */
package com.evnevik.customer.data.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The customer's standing in the loyalty programme: the tier reached, the rides counted towards
 * the next tier and the points collected.
 */
data class LoyaltyProfile(
    @SerializedName("loyalty_tier_level")
    val loyaltyTierLevel: Int,
    @SerializedName("loyalty_tier_name")
    val loyaltyTierName: String,
    @SerializedName("loyalty_tier_points_multiplier")
    val loyaltyTierPointsMultiplier: Int,
    @SerializedName("loyalty_rides_done")
    val loyaltyRidesDone: Int,
    @SerializedName("next_tier_rides_requirement")
    val nextTierRidesRequirement: Int,
    @SerializedName("total_points_available")
    val totalPointsAvailable: Int,
    @SerializedName("free_ride_points_remaining")
    val freeRidePointsRemaining: Int,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Any field added or moved must change here and in the parcel constructor at the same
     * position. The Ints are read back by position alone, so a mismatch swaps values without any
     * error.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(loyaltyTierLevel)
        // The only String, and the only field the reader checks: a null written here makes the
        // parcel constructor throw on its !!.
        dest.writeString(loyaltyTierName)
        dest.writeInt(loyaltyTierPointsMultiplier)
        dest.writeInt(loyaltyRidesDone)
        dest.writeInt(nextTierRidesRequirement)
        dest.writeInt(totalPointsAvailable)
        dest.writeInt(freeRidePointsRemaining)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field it needs to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<LoyaltyProfile> {
        override fun createFromParcel(parcel: Parcel): LoyaltyProfile {
            return LoyaltyProfile(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the system then
         * fills.
         */
        override fun newArray(size: Int): Array<LoyaltyProfile?> {
            return arrayOfNulls(size)
        }
    }
}
