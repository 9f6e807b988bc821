/*
 * Holds a promotion criterion made of an end date and a start date, both kept as strings, and
 * copies it through an Android Parcel as two strings.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionApplicableRange(
    val endDate: String,
    val startDate: String
) : PromotionCriterion(), Parcelable {
    /**
     * End date is written before start date, and createFromParcel reads them back in that same
     * order. The !! there throws NullPointerException if either string is null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(endDate)
        out.writeString(startDate)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionApplicableRange> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionApplicableRange {
            return PromotionCriterionApplicableRange(
                endDate = parcel.readString()!!,
                startDate = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionApplicableRange?> {
            return arrayOfNulls(size)
        }
    }
}
