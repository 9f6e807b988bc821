/*
 * Holds a promotion criterion wrapping a time span of from and to strings, and copies it through
 * an Android Parcel. The outer type writes nothing of its own: it hands the same Parcel to the
 * nested times type, so the parcel holds only from, then to.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionTimeOfDay(
    val times: PromotionCriterionTimeOfDayTimes
) : PromotionCriterion(), Parcelable {
    /**
     * Writes from before to and reads them back in that order. The !! throws NullPointerException
     * on a null string.
     */
    data class PromotionCriterionTimeOfDayTimes(
        val from: String,
        val to: String
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(from)
            out.writeString(to)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<PromotionCriterionTimeOfDayTimes> {
            override fun createFromParcel(parcel: Parcel): PromotionCriterionTimeOfDayTimes {
                return PromotionCriterionTimeOfDayTimes(
                    from = parcel.readString()!!,
                    to = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PromotionCriterionTimeOfDayTimes?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        times.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PromotionCriterionTimeOfDay> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionTimeOfDay {
            return PromotionCriterionTimeOfDay(
                times = PromotionCriterionTimeOfDayTimes.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionTimeOfDay?> {
            return arrayOfNulls(size)
        }
    }
}
