/*
 * Holds a promotion criterion giving a maximum number of uses as an Int and copies it through an
 * Android Parcel as a single Int.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionCustomerVoucherBudget(
    val maximumUses: Int
) : PromotionCriterion(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as a plain Int with no presence marker, since the field can't be null.
        // createFromParcel reads back exactly this one Int.
        out.writeInt(maximumUses)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionCustomerVoucherBudget> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionCustomerVoucherBudget {
            return PromotionCriterionCustomerVoucherBudget(
                maximumUses = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionCustomerVoucherBudget?> {
            return arrayOfNulls(size)
        }
    }
}
