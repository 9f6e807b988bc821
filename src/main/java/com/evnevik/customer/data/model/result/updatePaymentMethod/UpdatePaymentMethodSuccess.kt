/*
 * Sealed success type whose Success case carries a publicly readable PaymentDetails value.
 */
package com.evnevik.customer.data.model.result.updatePaymentMethod

import com.evnevik.customer.data.model.payment.PaymentDetails

sealed class UpdatePaymentMethodSuccess {
    data class Success(val paymentMethod: PaymentDetails): UpdatePaymentMethodSuccess()
}
