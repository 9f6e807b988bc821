/*
 * Holds a promotion criterion with a maximum and a minimum ride value as Ints and copies it
 * through an Android Parcel.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionRideValue(
    val maxValue: Int,
    val minValue: Int
) : PromotionCriterion(), Parcelable {
    /**
     * maxValue goes first and minValue second, and createFromParcel reads them in that order.
     * Changing the order on one side only would swap the two values when read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(maxValue)
        out.writeInt(minValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionRideValue> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionRideValue {
            return PromotionCriterionRideValue(
                maxValue = parcel.readInt(),
                minValue = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionRideValue?> {
            return arrayOfNulls(size)
        }
    }
}
