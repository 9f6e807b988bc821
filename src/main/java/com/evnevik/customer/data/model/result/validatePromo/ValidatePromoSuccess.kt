/*
 * Successful promo validation outcome, carrying the Voucher that was returned.
 */
package com.evnevik.customer.data.model.result.validatePromo

import com.evnevik.customer.data.model.loyalty.Voucher

sealed class ValidatePromoSuccess {
    data class Success(val voucher: Voucher) : ValidatePromoSuccess()
}
