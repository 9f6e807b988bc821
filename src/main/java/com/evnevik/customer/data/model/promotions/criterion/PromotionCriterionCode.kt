/*
 * Holds a promotion criterion made of a single string value and copies it through an Android
 * Parcel as one string.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionCode(
    val value: String
) : PromotionCriterion(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionCode> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionCode {
            return PromotionCriterionCode(
                value = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionCode?> {
            return arrayOfNulls(size)
        }
    }
}
