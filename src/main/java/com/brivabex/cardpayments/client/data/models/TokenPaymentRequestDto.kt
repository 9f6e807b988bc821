/*
 * Bundles a card payment's token payment method, customer and Long amount into one immutable
 * value.
 */
package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

data class TokenPaymentRequestDto(
    @field:mp9("payment_method") val paymentMethod: CardTokenPaymentMethodDto,
    @field:mp9("customer") val customer: CustomerDto,
    @field:mp9("amount") val amount: Long,
)
