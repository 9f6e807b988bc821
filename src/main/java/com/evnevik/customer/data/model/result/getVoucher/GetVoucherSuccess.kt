/*
 * Voucher success result, wrapping a Voucher held in a private, reassignable property.
 */
package com.evnevik.customer.data.model.result.getVoucher

import com.evnevik.customer.data.model.loyalty.Voucher

sealed class GetVoucherSuccess {
    data class Success(private var loyaltyVoucher: Voucher) : GetVoucherSuccess()
}
