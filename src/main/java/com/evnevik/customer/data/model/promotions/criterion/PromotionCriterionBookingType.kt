/*
 * Holds a promotion criterion with an optional booking type, ASAP or PRE_BOOKING, and copies it
 * through an Android Parcel. A null type is written as a lone 0, and a set type as 1 followed by
 * the constant's name, which createFromParcel turns back into the constant.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionBookingType(
    val bookingType: BookingType?
) : PromotionCriterion(), Parcelable {
    enum class BookingType {
        ASAP,
        PRE_BOOKING
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0/1 marks whether a value follows
        if (bookingType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(bookingType.name)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionBookingType> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionBookingType {
            return PromotionCriterionBookingType(
                bookingType = when (parcel.readInt() == 0) {
                    true -> null
                    else -> BookingType.valueOf(
                        parcel.readString()!!
                    )
                }
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionBookingType?> {
            return arrayOfNulls(size)
        }
    }
}
