/*
 * Holds a promotion criterion made of a list of day strings and copies it through an Android
 * Parcel as a string list.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionDayOfWeek(
    val days: List<String>
) : PromotionCriterion(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(days)
    }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<PromotionCriterionDayOfWeek> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionDayOfWeek {
            return PromotionCriterionDayOfWeek(
                days = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionDayOfWeek?> {
            return arrayOfNulls(size)
        }
    }
}
