/*
 * Holds a promotion criterion that limits a voucher by an optional maximum discount and an
 * optional maximum number of uses, and makes it Parcelable. Each nullable Int is written as a
 * presence flag, 0 for null and 1 otherwise, followed by the value only when it is present.
 * createFromParcel must read the flags and values in exactly this order.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionVoucherBudget(
    private val maximumDiscount: Int?,
    private val maximumUses: Int?
) : PromotionCriterion(), Parcelable {

    /**
     * For example, a discount of 500 and null uses write the ints 1, 500, 0, which is three ints
     * rather than four.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (maximumDiscount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(maximumDiscount)
        }
        if (maximumUses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(maximumUses)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionCriterionVoucherBudget> = Creator()
    }

    class Creator : Parcelable.Creator<PromotionCriterionVoucherBudget> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionVoucherBudget {
            // The flag decides whether a value int follows, so reading it wrongly would shift
            // every later read.
            val maximumDiscount = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            val maximumUses = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }

            return PromotionCriterionVoucherBudget(
                maximumDiscount,
                maximumUses
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionVoucherBudget?> {
            return arrayOfNulls(size)
        }
    }
}
