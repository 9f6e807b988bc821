/*
 * Failure outcomes of claiming a promotion: not found, or a general message.
 */
package com.evnevik.customer.data.model.result.claimPromotion

sealed class ClaimPromotionError {
        object NotFound : ClaimPromotionError()
        data class Error(private val message: String) : ClaimPromotionError()
    }
