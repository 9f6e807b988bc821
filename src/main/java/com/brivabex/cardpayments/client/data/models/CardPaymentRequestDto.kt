package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Initiate card payment request
 * @param paymentMethod card payment method
 * @param customer the payment customer
 * @param amount the payment amount
 */
internal data class CardPaymentRequestDto(
    @mp9("payment_method") private val paymentMethod: CardPaymentMethodDto,
    @mp9("customer") private val customer: CustomerDto,
    @mp9("amount") private val amount: Long,
)
