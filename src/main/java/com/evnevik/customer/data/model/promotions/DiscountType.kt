/*
 * Enum listing the two discount kinds, FIXED and PERCENTAGE.
 */
package com.evnevik.customer.data.model.promotions

enum class DiscountType {
    FIXED, PERCENTAGE
}
