/*
 * Gson-mapped, parcelable promotion whose rules are stored as a list of criterion objects. Each
 * derived property scans that list for one criterion subclass and reads a field of the first
 * match. It returns null when no match exists, and any later criteria of the same subclass are
 * ignored. The promotion type depends only on whether any code criterion is present. The
 * expiration date is the exception: it needs an applicable-range criterion and throws when there
 * is none.
 */
package com.evnevik.customer.data.model.promotions

import android.os.Parcelable

import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionApplicableRange
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionCode
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionCustomerVoucherBudget
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionDayOfWeek
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionPaymentMethod
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionRideValue
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionTimeOfDay
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionVehicleType

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Promotion(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "title") val title: String,
    @SerializedName(value = "description") val description: String,
    @SerializedName(value = "discount") val discount: PromotionDiscount,
    @SerializedName(value = "status") val status: String,
    @SerializedName(value = "priority") val priority: Int,
    @SerializedName(value = "criteria") val criteria: List<PromotionCriterion>
) : Parcelable {
    val promotionType: PromotionType
        get() {
        // A code criterion anywhere in the list makes this PROMO_CODE. For example, criteria
        // [day-of-week, code] give PROMO_CODE, and an empty list gives AUTO_APPLIED.
        return if (criteria.any { it is PromotionCriterionCode }) {
            PromotionType.PROMO_CODE
        } else {
            PromotionType.AUTO_APPLIED
        }
    }

    val minFareApplicable: Int?
        get() {
        // filterIsInstance keeps list order, so when there are two ride-value criteria only the
        // first one's minimum is returned.
        return criteria.filterIsInstance<PromotionCriterionRideValue>().firstOrNull()?.minValue
    }

    val promoMaxUses: Int?
        get() {
        return criteria.filterIsInstance<PromotionCriterionCustomerVoucherBudget>().firstOrNull()?.maximumUses
    }

    val voucherCode: String?
        get() {
        // A non-null result implies promotionType is PROMO_CODE, since both look for a code
        // criterion.
        return criteria.filterIsInstance<PromotionCriterionCode>().firstOrNull()?.value
    }

    val applicableTime: PromotionCriterionTimeOfDay.PromotionCriterionTimeOfDayTimes?
        get() {
        return criteria.filterIsInstance<PromotionCriterionTimeOfDay>().firstOrNull()?.times
    }

    val applicablePaymentMethod: List<String>?
        get() {
        return criteria.filterIsInstance<PromotionCriterionPaymentMethod>().firstOrNull()?.paymentTypes
    }

    val applicableBookingType: PromotionCriterionBookingType.BookingType?
        get() {
        return criteria.filterIsInstance<PromotionCriterionBookingType>().firstOrNull()?.bookingType
    }

    val applicableDays: List<String>?
        get() {
        return criteria.filterIsInstance<PromotionCriterionDayOfWeek>().firstOrNull()?.days
    }

    val applicableVehicleTypes: List<String>?
        get() {
        return criteria.filterIsInstance<PromotionCriterionVehicleType>().firstOrNull()?.types
    }

    val expirationDate: String
        get() {
        // first throws NoSuchElementException when no applicable-range criterion exists, so read
        // this only for promotions that carry one; the cast that follows cannot fail.
        return (criteria.first { it is PromotionCriterionApplicableRange } as PromotionCriterionApplicableRange).endDate
    }
}
