/*
 * Holds a promotion criterion of a day count with an optional maximum and an optional minimum ride
 * count, and copies it through an Android Parcel. days is a plain Int. Each optional count is a
 * 0/1 marker, followed by the value only when the marker is 1.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionRidesInDays(
    val days: Int,
    val ridesMaximum: Int?,
    val ridesMinimum: Int?
) : PromotionCriterion(), Parcelable {
    /**
     * For example, days 7 with no maximum and a minimum of 3 writes the Ints 7, 0, 1, 3.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(days)
        // Each nullable value is preceded by a 0/1 presence marker
        if (ridesMaximum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(ridesMaximum)
        }
        if (ridesMinimum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(ridesMinimum)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionRidesInDays> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionRidesInDays {
            return PromotionCriterionRidesInDays(
                days = parcel.readInt(),
                ridesMaximum = when (parcel.readInt() == 0) {
                    true -> null
                    else -> parcel.readInt()
                },
                ridesMinimum = when (parcel.readInt() == 0) {
                    true -> null
                    else -> parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionRidesInDays?> {
            return arrayOfNulls(size)
        }
    }
}
