/*
 * Sealed, serializable and Parcelable root type shared by all promotion criteria.
 */
package com.evnevik.customer.data.model.promotions.criterion

import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
sealed interface PromotionCriterion : Parcelable
