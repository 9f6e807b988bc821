/*
 * Carries a promotion criterion made of a list of vehicle type strings and makes it Parcelable:
 * writeToParcel stores the list, and the nested Creator rebuilds an instance from a parcel in the
 * same layout.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcel
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.PromotionCriterion

data class PromotionCriterionVehicleType(val types: List<String>) : PromotionCriterion(),
    Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(types)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionCriterionVehicleType> = Creator()
    }

    class Creator : Parcelable.Creator<PromotionCriterionVehicleType> {
        override fun createFromParcel(parcel: Parcel): PromotionCriterionVehicleType {
            // Reads the list back in the form writeToParcel wrote it; the !! throws a
            // NullPointerException if the parcel holds a null list at this position.
            return PromotionCriterionVehicleType(
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<PromotionCriterionVehicleType?> {
            return arrayOfNulls(size)
        }
    }
}
