/*
 * Gson-mapped request body that pairs a card token payment method and a customer with a Long
 * amount.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

data class TokenPaymentRequestDto(
    @field:SerializedName("payment_method") val paymentMethod: CardTokenPaymentMethodDto,
    @field:SerializedName("customer") val customer: CustomerDto,
    @field:SerializedName("amount") val amount: Long,
)
