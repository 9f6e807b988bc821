/*
 * Gson-mapped payment status that combines the payment token, its OrderDto, a raw state string and
 * the payment method. The authentication challenge, failure reason and decline reason are declared
 * nullable, so callers must handle each of them being null.
 */
package com.brivabex.cardpayments.client.data.models

import com.google.gson.annotations.SerializedName

internal data class PaymentStatusDto(
    @field:SerializedName("token") val token: String,
    @field:SerializedName("order") val order: OrderDto,
    @field:SerializedName("state") val state: String,
    @field:SerializedName("payment_method") val paymentMethod: PaymentMethodResponseDto,
    @field:SerializedName("authentication_challenge")
    val authenticationChallenge: AuthenticationChallengeDto?,
    @field:SerializedName("failure_reason") val failureReason: String?,
    @field:SerializedName("decline_reason") val declineReason: String?
)
