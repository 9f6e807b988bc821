/*
 * Single success outcome of claiming a promotion, carrying no data.
 */
package com.evnevik.customer.data.model.result.claimPromotion

sealed class ClaimPromotionSuccess {
        object Success : ClaimPromotionSuccess()
    }
