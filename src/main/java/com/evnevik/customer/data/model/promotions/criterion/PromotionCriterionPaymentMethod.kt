/*
 * Holds a promotion criterion made of a list of payment type strings and copies it through an
 * Android Parcel as a string list.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionPaymentMethod(
    val paymentTypes: List<String>
) : PromotionCriterion(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(paymentTypes)
    }

    override fun describeContents() = 0


    companion object CREATOR : Parcelable.Creator<PromotionCriterionPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionPaymentMethod {
            return PromotionCriterionPaymentMethod(
                paymentTypes = parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
