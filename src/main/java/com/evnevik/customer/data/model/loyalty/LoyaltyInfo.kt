/*
 * Carries a customer's loyalty status, optional profile and optional voucher list across Android
 * components as a Parcelable. writeToParcel and createFromParcel must keep one field order, with a
 * 1 or 0 flag before each nullable part.
 */
package com.evnevik.customer.data.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoyaltyInfo(
    @SerializedName("is_eligible")
    val isEligible: Boolean,
    @SerializedName("loyalty_profile_info")
    val loyaltyProfile: LoyaltyProfile?,
    @SerializedName("loyalty_vouchers")
    val loyaltyVouchers: List<Voucher>?,
    @SerializedName("no_of_bookings_done")
    val noBookingsDone: Int,
    @SerializedName("no_of_bookings_to_be_eligible")
    val noBookingsForEligibility: Int,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isEligible) 1 else 0)
        // A 0 flag marks an absent profile so the reader skips it; otherwise the profile writes
        // its own fields inline.
        if (loyaltyProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            loyaltyProfile.writeToParcel(out, flags)
        }

        if (loyaltyVouchers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count tells the reader how many vouchers follow. For example, two vouchers write
            // 1, then 2, then both vouchers' data.
            out.writeInt(loyaltyVouchers.size)
            loyaltyVouchers.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeInt(noBookingsDone)
        out.writeInt(noBookingsForEligibility)
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyInfo> {
        override fun createFromParcel(parcel: Parcel): LoyaltyInfo {
            val readIsEligible = parcel.readInt() != 0
            val hasData = parcel.readInt() != 0
            val loyaltyProfile = if (hasData) LoyaltyProfile.CREATOR.createFromParcel(parcel) else null
            // The flag and count are read where they were written. An empty list writes 1 then 0
            // and comes back empty, not null.
            val loyaltyVouchers = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Voucher>(size).apply {
                    for(i in 0 until size) {
                        add(Voucher.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            val readNoBookingsDone = parcel.readInt()
            val readNoBookingsForEligibility = parcel.readInt()
            return LoyaltyInfo(readIsEligible, loyaltyProfile, loyaltyVouchers, readNoBookingsDone, readNoBookingsForEligibility)
        }

        override fun newArray(size: Int) = arrayOfNulls<LoyaltyInfo?>(size)
    }
}
