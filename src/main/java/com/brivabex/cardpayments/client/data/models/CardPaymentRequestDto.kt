package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

/**
 * Initiate card payment request
 * @param paymentMethod card payment method
 * @param customer the payment customer
 * @param amount the payment amount
 */
internal data class CardPaymentRequestDto(
    @SerializedName("payment_method") private val paymentMethod: CardPaymentMethodDto,
    @SerializedName("customer") private val customer: CustomerDto,
    @SerializedName("amount") private val amount: Long,
)
