/*
 * Voucher failure result, whose message is private and reassignable only inside the class.
 */
package com.evnevik.customer.data.model.result.getVoucher

sealed class GetVoucherError {
    data class Error(private var message: String) : GetVoucherError()
}
