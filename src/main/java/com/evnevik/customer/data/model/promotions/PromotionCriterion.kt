/*
 * Open parcelable base type for promotion criteria, with no fields of its own.
 */
package com.evnevik.customer.data.model.promotions

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
open class PromotionCriterion(

): Parcelable {

}
