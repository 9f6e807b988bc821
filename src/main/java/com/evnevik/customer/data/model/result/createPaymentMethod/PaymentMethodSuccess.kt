/*
 * Success result for creating a payment method, wrapping the returned PaymentMethod in a mutable
 * property.
 */
package com.evnevik.customer.data.model.result.createPaymentMethod

import com.evnevik.customer.data.model.payment.PaymentMethod

sealed class PaymentMethodSuccess {
    data class Success(
        var paymentMethod: PaymentMethod
    ): PaymentMethodSuccess()
}
