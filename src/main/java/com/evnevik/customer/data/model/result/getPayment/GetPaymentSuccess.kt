/*
 * Success result for fetching payment, wrapping one PaymentData value.
 */
package com.evnevik.customer.data.model.result.getPayment

import com.evnevik.customer.data.model.payment.PaymentData

sealed class GetPaymentSuccess {
    data class Success(val paymentData: PaymentData): GetPaymentSuccess()
}
