package com.brivabex.cardpayments.client.data.models

import unnamed.mp9

/**
 * Nullable fields may be absent; challenge, failure and decline reasons only appear for some
 * payment states.
 */
internal data class PaymentStatusDto(
    @field:mp9("token") val token: String,
    @field:mp9("order") val order: OrderDto,
    @field:mp9("state") val state: String,
    @field:mp9("payment_method") val paymentMethod: PaymentMethodResponseDto,
    @field:mp9("authentication_challenge")
    val authenticationChallenge: AuthenticationChallengeDto?,
    @field:mp9("failure_reason") val failureReason: String?,
    @field:mp9("decline_reason") val declineReason: String?
)
