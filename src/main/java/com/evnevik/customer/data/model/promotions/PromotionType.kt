/*
 * Lists two promotion kinds, PROMO_CODE and AUTO_APPLIED.
 */
package com.evnevik.customer.data.model.promotions

enum class PromotionType {
    PROMO_CODE,
    AUTO_APPLIED
}
