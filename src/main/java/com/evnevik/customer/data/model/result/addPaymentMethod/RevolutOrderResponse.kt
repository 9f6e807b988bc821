/*
 * Maps snake_case order_id and order_token keys to properties; neither has a default, so decoding
 * fails if either key is missing.
 */
package com.evnevik.customer.data.model.result.addPaymentMethod

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevolutOrderResponse(
    @SerialName("order_id") val orderId: String,
    @SerialName("order_token") val orderToken: String,
)
